package com.inapp.nopaint

/**
 * Told of a product the channel's store has been paid for.
 */
interface ProductCallback {
    /**
     * Called with the id of the product that was paid for.
     */
    fun onPurchaseProductById(productId: String)
}
