/*
 * Starts the program through AppHost and checks the path from the splash to the main screen. On a
 * fresh install, the order of the activities reached, the initAssets flag, the titles of the
 * catalog pager and the fragment shown for each bottom tab are asserted. With the network off, the
 * splash stays alone with a dialog, and its retry button carries on to the main screen once the
 * network is back.
 */
package com.ixtafen.colorbynumber

import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.alphab.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The program's start, as StartApp runs it: the splash, the catalog download and the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSoLoader::class])
class StartTest {
    /**
     * Its setOnline switches the network that the splash sees.
     */
    @get:Rule val process = FreshProcess()

    /**
     * The !! fails the test at once if the container holds no fragment.
     */
    private fun fragmentOf(main: AppCompatActivity) = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    @Test
    fun aFreshInstallReachesTheMainScreenWithTheCatalogAndItsTabs() {
        val host = AppHost()
        val main = host.start() as AppCompatActivity
        assertEquals(listOf("SplashActivity", "MainActivity"), host.reached)
        // The default of false means that the flag must really have been stored as true.
        assertTrue(getAppPrefs(main).getBoolean("initAssets", false))

        val pager = fragmentOf(main).view!!.findViewById<ViewPager>(R.id.viewPager)
        // Reads each page's title from the adapter, index 0 to count - 1; four pages are expected.
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertEquals(listOf("All", "Featured", "Themes", "Animal"), titles)

        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        navigation.selectedItemId = R.id.gallery
        host.follow(1000)
        assertTrue(fragmentOf(main) is GalleryFragment)
        navigation.selectedItemId = R.id.setting
        host.follow(1000)
        // The setting item shows CustomTextFragment.
        assertTrue(fragmentOf(main) is CustomTextFragment)
    }

    @Test
    fun withoutANetworkTheSplashOffersARetryThatGoesOn() {
        // The network is off before start, so only the splash is reached and its dialog appears.
        process.setOnline(false)
        val host = AppHost()
        host.start()
        assertEquals(listOf("SplashActivity"), host.reached)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // The network comes back before retry is pressed, so the retry can succeed.
        process.setOnline(true)
        dialog.findViewById<View>(R.id.retry).performClick()
        host.follow()
        assertTrue(!dialog.isShowing)
        assertEquals(listOf("SplashActivity", "MainActivity"), host.reached)
    }
}
