package com.inapp.nopaint

import android.support.v7.app.AppCompatActivity
import android.widget.Toast

/**
 * The base of the game's activities, from the maker's in-app library. Products are bought through
 * the channel's store, which is not here: the purchase is answered as unpaid, so ProductCallback
 * is never told of one.
 */
open class BasicActivity : AppCompatActivity() {
    /**
     * Any purchase only shows this toast and grants nothing, so no ProductCallback is ever called.
     */
    fun onPurchaseProduct(productId: String) {
        Toast.makeText(this, "Payment is not available", Toast.LENGTH_SHORT).show()
    }
}
