/*
 * Shows the about layout and routes clicks by view id: close behaves like the Back button,
 * feedback calls sendFeedback, and all other ids are ignored.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.alphab.R

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    fun onClick(view: View) {
        when(view.id) {
            R.id.close ->onBackPressed()
            R.id.feedback -> sendFeedback()
        }
    }
}
