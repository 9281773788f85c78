// Stand-in for the channel's in-app purchase SDK (see BasicActivity): told of a paid product.
package com.inapp.nopaint

interface ProductCallback {
    fun onPurchaseProductById(productId: String)
}
