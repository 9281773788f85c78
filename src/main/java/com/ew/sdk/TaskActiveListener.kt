/*
 * Callback that receives a context and a coin count as a reward.
 */
package com.ew.sdk

import android.content.Context

interface TaskActiveListener {
    fun onReward(context: Context, coins: Int)
}
