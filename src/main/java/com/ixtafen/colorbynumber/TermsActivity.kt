/*
 * Shows the terms of service by loading a bundled HTML asset into the layout's WebView once the
 * content view is set.
 */
package com.ixtafen.colorbynumber

import android.os.Bundle
import android.webkit.WebView

import com.alphab.R

class TermsActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms)
        val webView = findViewById<WebView>(R.id.webView)
        webView.loadUrl("file:///android_asset/html/termsofservice.html")
    }
}
