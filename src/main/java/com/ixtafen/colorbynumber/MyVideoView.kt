package com.ixtafen.colorbynumber

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A looping video that starts by itself once prepared, unless auto start is off; then it waits
 * for startPlayback.
 */
class MyVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs) {
    private var autoStart = true

    init {
        setOnPreparedListener {
            // Set on each prepare, because each new video is played by a new player.
            it.isLooping = true
            if (autoStart) start()
        }
    }

    fun setAutoStart(autoStart: Boolean) {
        this.autoStart = autoStart
    }

    fun startPlayback() {
        // autoStart is set first so that a later prepare also starts by itself.
        autoStart = true
        start()
    }
}
