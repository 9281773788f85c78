/*
 * Receives reward callbacks from the SDK; onReward takes no action for any context or reward
 * count.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import com.ew.sdk.TaskActiveListener

class RewardListener : TaskActiveListener {
    override fun onReward(context: Context, rewards: Int) {
    }

}
