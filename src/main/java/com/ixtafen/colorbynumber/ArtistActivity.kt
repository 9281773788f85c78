/*
 * Activity that only inflates the artist layout on top of what BaseActivity provides.
 */
package com.ixtafen.colorbynumber

import android.os.Bundle

import com.alphab.R

class ArtistActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist)
    }
}
