package com.ixtafen.colorbynumber

import android.support.design.widget.BottomNavigationView
import com.alphab.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The start command (README): the program as a device starts it, with the local content server
 * serving stubs/content. It goes through the splash to the main screen, opens each tab, saves the
 * screens to target/screens/ and prints which activities it reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSoLoader::class])
class StartApp {
    @get:Rule val process = FreshProcess()

    @Test
    fun start() {
        // Old screens are deleted so the folder holds only this run's screens.
        File("target/screens").deleteRecursively()
        val host = AppHost(File("target/screens"))
        val main = host.start()
        host.save()
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        // Home comes last, so the run ends on the tab it started on.
        for ((tab, name) in listOf(R.id.gallery to "gallery", R.id.setting to "settings", R.id.home to "home")) {
            navigation.selectedItemId = tab
            host.follow(2000)
            host.save("MainActivity-$name")
        }
        // This prints the activities in the order they were reached.
        println("Reached: " + host.reached.joinToString(" -> "))
    }
}
