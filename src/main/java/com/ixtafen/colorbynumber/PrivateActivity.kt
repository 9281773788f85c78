/*
 * Shows the privacy policy page bundled in the app's assets in a WebView filling the
 * activity_private layout.
 */
package com.ixtafen.colorbynumber

import android.os.Bundle
import android.webkit.WebView
import com.alphab.R

class PrivateActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_private)
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/html/privacypolicy.html")
    }
}
