package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast

import com.alphab.R

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }

    fun onClick(view: View) {
        when(view.id) {
            R.id.close ->onBackPressed()
            R.id.feedback ->{
                val intent = createFeedbackIntent()
                if (packageManager.resolveActivity(intent, 0) == null)
                    Toast.makeText(this, R.string.no_email_client, Toast.LENGTH_SHORT).show()
                else
                    startActivity(intent)
            }
        }
    }
}
