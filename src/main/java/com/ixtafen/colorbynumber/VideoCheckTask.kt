/*
 * Writes whether the SDK currently has a video for the key into the shared holder.
 */
package com.ixtafen.colorbynumber

import com.ew.sdk.SDKAgent
import kotlin.jvm.internal.Ref

class VideoCheckTask(private val holder: Ref.BooleanRef, private val key: String) : () -> Unit {
    override fun invoke() {
        holder.element = SDKAgent.hasVideo(key)
    }
}
