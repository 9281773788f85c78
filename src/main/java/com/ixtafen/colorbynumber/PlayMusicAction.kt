package com.ixtafen.colorbynumber

internal class PlayMusicAction(private val parent: ColorLoadRunnable) : () -> Unit {
  override fun invoke() {
    // Does nothing when the activity has no player.
    ColorActivity.getPlayer(parent.parent.activity)?.start()
  }
}
