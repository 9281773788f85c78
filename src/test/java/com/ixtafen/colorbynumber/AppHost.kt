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
import java.io.File
import java.time.Duration

/**
 * Does the device's part for the program under Robolectric: the application is up, the launcher
 * activity starts, the main looper and the background threads run until the screen settles, and
 * each activity started on the way is brought to the front in turn. A folder given gets a PNG of
 * each screen as it is left, and of any screen saved on request.
 */
class AppHost(private val screens: File? = null) {
    val reached = mutableListOf<String>()
    private var current: ActivityController<out Activity>? = null
    val activity: Activity get() = current!!.get()

    /** Starts the manifest's launcher activity and follows the program until it settles. */
    fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        bringUp(intent)
        return follow()
    }

    /** Runs the looper and the background work until no activity is started for a while. */
    fun follow(timeoutMillis: Long = 20000): Activity {
        val end = System.currentTimeMillis() + timeoutMillis
        var quiet = 0
        while (quiet < 60 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null && next.component != null) {
                bringUp(next)
                quiet = 0
            } else {
                Thread.sleep(50)
                quiet++
            }
        }
        return activity
    }

    private fun bringUp(intent: Intent) {
        current?.let { save() }
        current?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        current = Robolectric.buildActivity(type, intent).setup()
        reached.add(type.simpleName)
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
