/*
 * Starts music on the activity, reached through the ColorLoadRunnable's parent action.
 */
package com.ixtafen.colorbynumber

internal class PlayMusicAction(private val parent: ColorLoadRunnable) : () -> Unit {
  override fun invoke() {
    parent.parent.activity.startMusic()
  }
}
