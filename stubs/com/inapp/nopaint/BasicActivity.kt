// Stand-in for the channel's in-app purchase base activity, which no registry serves. There is
// no channel store here: a product purchase is never paid, so ProductCallback is not called.
package com.inapp.nopaint

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

open class BasicActivity : AppCompatActivity() {
    fun onPurchaseProduct(productId: String) {
        Toast.makeText(this, "Payment is not available", Toast.LENGTH_SHORT).show()
    }
}
