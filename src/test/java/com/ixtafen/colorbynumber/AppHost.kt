package com.ixtafen.colorbynumber

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.time.Duration

/**
 * Does the device's part for the program under Robolectric: the application is up, the launcher
 * activity starts, the main looper and the background threads run until the screen settles, each
 * activity started on the way comes to the front, and one that finishes gives the front back to
 * the one below. A folder given gets a PNG of each screen as it is left, and of any screen saved
 * on request.
 */
class AppHost(private val screens: File? = null) {
    val reached = mutableListOf<String>()
    /** What was started that no activity of the program answers, such as a share chooser. */
    val otherIntents = mutableListOf<Intent>()
    private val stack = ArrayDeque<ActivityController<out Activity>>()
    val activity: Activity get() = stack.last().get()

    init {
        // The device plays the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // The device's H.264 encoder, with buffers for one 640 x 640 YUV 4:2:0 frame of the replay
        // video: it hands each frame's bytes on.
        val frame = 640 * 640 * 3 / 2
        ShadowMediaCodec.addEncoder("video/avc", ShadowMediaCodec.CodecConfig(frame, frame) { input, output -> output.put(input) })
    }

    /** Starts the manifest's launcher activity and follows the program until it settles. */
    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        bringUp(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        return follow()
    }

    /**
     * Runs the looper and the background work until no activity comes or goes for a while, or
     * until the condition holds.
     */
    fun follow(timeoutMillis: Long = 20000, until: () -> Boolean = { false }): Activity {
        val end = System.currentTimeMillis() + timeoutMillis
        var quiet = 0
        while (quiet < 60 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (until()) break
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null && next.component?.packageName == RuntimeEnvironment.getApplication().packageName) {
                bringUp(next)
                quiet = 0
            } else if (next != null) {
                otherIntents.add(next)
            } else if (stack.any { it.get().isFinishing }) {
                close()
                quiet = 0
            } else {
                Thread.sleep(50)
                quiet++
            }
        }
        return activity
    }

    private fun bringUp(intent: Intent) {
        if (stack.isNotEmpty()) {
            save()
            stack.last().pause().stop()
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        stack.addLast(Robolectric.buildActivity(type, intent).setup())
        reached.add(type.simpleName)
    }

    private fun close() {
        val top = stack.last()
        for (controller in stack.filter { it.get().isFinishing }) {
            if (controller === top) controller.pause().stop()
            controller.destroy()
            stack.remove(controller)
        }
        if (top.get().isFinishing && stack.isNotEmpty()) stack.last().restart().resume()
    }

    /** Saves the front screen as it is now. */
    fun save(name: String = activity.javaClass.simpleName) {
        val folder = screens ?: return
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        folder.mkdirs()
        File(folder, "${folder.list()!!.size + 1}-$name.png").outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
