/*
 * Exercises the catalog sync, the loader's wait for a network, the scheduled works, the zip
 * downloads and cache clearing against the content server that FreshProcess starts. The plain
 * Application runs in place of the app's own, so none of the app's start-up code runs. Each test
 * uses the loader singleton that FreshProcess resets and then waits, either on a latch that the
 * loader's callbacks count down or by polling its busy flags. It then checks the work and theme
 * tables and the files under filesDir. Where a test needs a fixed clock, it sets the loader's
 * class-level server time, sync base and lists by hand.
 */
package com.ixtafen.colorbynumber

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.newWork
import com.ixtafen.colorbynumber.data.workDataDir
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnlineContentTest {
    @get:Rule val process = FreshProcess()
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private val works get() = AppDatabase.getInstance(context).workDao()
    private val themes get() = AppDatabase.getInstance(context).themeDao()

    private fun sync() {
        val latch = CountDownLatch(1)
        val loader = OnlineWorkLoader.getInstance(context)
        loader.fetchAll(latch)
        // The latch gives the catalog fetch 10 s; the wait after it also covers the loader's two
        // busy flags, so the table checks run once both are clear.
        assertTrue(latch.await(10, TimeUnit.SECONDS))
        awaitLoaded(loader)
    }

    /** Waits until the loader has neither a catalog nor a work loading. */
    private fun awaitLoaded(loader: OnlineWorkLoader) {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms and returns silently at the deadline, so a loader still busy shows
        // only as a failed check afterwards.
        while ((loader.working.get() || OnlineWorkLoader.getLoading(loader).get()) && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun syncFillsTheTablesAsTheCatalogSaysOnce() {
        sync()
        assertEquals(listOf("Animal", "Featured"), themes.getCategory().map { it.name })
        val ocean = themes.getLatestTheme()!!
        assertEquals(process.server.url() + "/t_ocean-large.webp", ocean.themeUri)
        // Theme works: the first two free, the third for an ad. Released category works only,
        // newest first; the one released tomorrow is not there yet.
        val stored = works.getAll().associateBy { it.name }
        // Seven works: the three of the Ocean theme, two Featured works and the two released
        // Animal works.
        assertEquals(setOf("sample", "sample_picture", "ocean_3", "featured_2", "featured_1", "animal_2", "animal_1"), stored.keys)
        assertEquals(listOf(0, 0, 2), listOf("sample", "sample_picture", "ocean_3").map { stored[it]!!.accessFlag })
        assertEquals("Featured", stored["featured_2"]!!.category)
        assertEquals(process.server.url() + "/animal_2.zip", stored["animal_2"]!!.configUri)
        // The server's clock, and the dates shifted to it: today's work is free today.
        assertTrue(Math.abs(OnlineWorkLoader.getServerTime() - System.currentTimeMillis()) < 60_000)
        // With the server clock taken, today's animal_2 counts as new, while yesterday's animal_1
        // and the theme work sample do not.
        assertTrue(OnlineWorkLoader.needsRefresh(stored["animal_2"]!!))
        assertFalse(OnlineWorkLoader.needsRefresh(stored["animal_1"]!!))
        assertFalse(OnlineWorkLoader.needsRefresh(stored["sample"]!!))
        // The language file is downloaded and read.
        assertTrue(File(context.filesDir, "lang").exists())
        assertEquals("Tiere", langJson!!.getJSONObject("Animal").getString("de"))

        // The same catalog again (same Last-Modified) changes nothing.
        val lastModified = getAppPrefs(context).getLong("lastModifiedTime", 0)
        sync()
        // Seven works and three themes, the same counts as after the first sync.
        assertEquals(7, works.getAll().size)
        assertEquals(3, themes.getAll().size)
        assertEquals(lastModified, getAppPrefs(context).getLong("lastModifiedTime", 0))
    }

    @Test
    fun withoutANetworkItWaitsForOneAndRetriesEachTime() {
        // Offline, fetchAll starts no load and instead registers a receiver for connectivity
        // changes.
        process.setOnline(false)
        val loader = OnlineWorkLoader.getInstance(context)
        loader.fetchAll()
        assertFalse(OnlineWorkLoader.getLoading(loader).get())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(Intent(ConnectivityManager.CONNECTIVITY_ACTION)))

        process.setOnline(true)
        // The broadcast reaches the receiver only when the main looper idles; the loader then
        // drops the receiver and loads, and the online file is there once it is done.
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(Intent(ConnectivityManager.CONNECTIVITY_ACTION)))
        awaitLoaded(loader)
        assertTrue(File(context.filesDir, "online").exists())

        // Offline again: it listens again.
        process.setOnline(false)
        loader.fetchAll()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(Intent(ConnectivityManager.CONNECTIVITY_ACTION)))
    }

    @Test
    fun theNextScheduledWorkIsAddedOnceAndItsDelayCounted() {
        val loader = OnlineWorkLoader.getInstance(context)
        val next = newWork().apply { name = "animal_3" }
        OnlineWorkLoader.getOnlineWorks() += next
        // A copy with the same name is queued too; two loadNext calls leave one animal_3 row and
        // an empty queue, so the duplicate is dropped rather than inserted.
        OnlineWorkLoader.getOnlineWorks() += next.copy()
        var done = CountDownLatch(1)
        loader.loadNext({ done.countDown() }, takeNext = true)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        done = CountDownLatch(1)
        loader.loadNext({ done.countDown() }, takeNext = true)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(1L, works.countOf("animal_3"))
        assertTrue(OnlineWorkLoader.getOnlineWorks().isEmpty())

        // The next work's release, counted from the server time of the last sync.
        OnlineWorkLoader.setServerTime(1_000_000L)
        // With the sync base at the current elapsed time, no time counts as passed since the sync,
        // so the delay is 1_060_000 − 1_000_000 = 60_000 ms; with no update times left it is −1.
        OnlineWorkLoader.setSyncBase(android.os.SystemClock.elapsedRealtime())
        OnlineWorkLoader.getOnlineUpdateTimes() += 1_060_000L
        assertEquals(60_000L, OnlineWorkLoader.getNextWorkDelay())
        OnlineWorkLoader.getOnlineUpdateTimes().clear()
        assertEquals(-1L, OnlineWorkLoader.getNextWorkDelay())
        // Before any server time, only the first works of a list count as new.
        OnlineWorkLoader.setServerTime(-1L)
        assertTrue(OnlineWorkLoader.needsRefresh(next, 2))
        assertFalse(OnlineWorkLoader.needsRefresh(next, 3))
    }

    @Test
    fun aWorkZipDownloadsAndItsEntriesOpen() {
        val zip = File(workDataDir(context), "sample")
        "${OnlineWorkLoader.baseUrl}sample.zip".toUri().openUriStream(context).use { input -> zip.outputStream().use { input.copyTo(it) } }
        // zip:/ URIs are read from the file just downloaded; the csv entry goes through
        // decryptStream before its first line is read as text, and the svg gives no bitmap while
        // the webp does.
        val header = "zip:/sample.csv".toUri().openUriStream(context).decryptStream().bufferedReader().readLine()
        assertEquals("300,300,300,300,300,300,4", header)
        assertNull(android.graphics.BitmapFactory.decodeStream("zip:/sample.svg".toUri().openUriStream(context)))
        assertEquals(300, android.graphics.BitmapFactory.decodeStream("zip:/sample.webp".toUri().openUriStream(context)).width)
    }

    @Test
    fun clearingTheCacheResetsTheZipsAndKeepsTheProgress() {
        // ClearCacheTask takes an activity, a main-thread handler and the progress dialog, which
        // is expected to be closed when it ends.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        File(workDataDir(context), "sample").writeText("zip")
        val inProgress = newWork().apply {
            name = "sample"; configUri = "zip:/sample.csv"; operateOrder = "1"; snapshotPath = "/snap"
        }
        val id = works.insert(inProgress)
        val dialog = AlertDialog.Builder(activity).setMessage("clearing").show()
        // Invoked directly, then given 500 ms of main looper time for what it posts. Afterwards
        // the config URI is back at the server URL, the progress fields stay and the work's zip
        // file is gone.
        ClearCacheTask(activity, Handler(Looper.getMainLooper()), dialog)()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        val work: Work = works.findById(id)!!
        assertEquals(process.server.url() + "/sample.zip", work.configUri)
        assertEquals("1", work.operateOrder)
        assertEquals("/snap", work.snapshotPath)
        assertFalse(File(context.filesDir, "data/sample").exists())
        assertEquals(context.getString(com.alphab.R.string.clear_complete), ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
    }
}
