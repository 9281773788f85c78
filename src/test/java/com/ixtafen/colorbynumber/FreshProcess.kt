package com.ixtafen.colorbynumber

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.support.v4.content.LocalBroadcastManager
import com.ixtafen.colorbynumber.data.AppDatabase
import localserver.LocalServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Each test as a fresh process on a device that is online: the content server runs and the app's
 * URLs point at it, the singletons that a process keeps are gone (the support library's broadcasts
 * among them), and the database is closed after the test.
 */
class FreshProcess : ExternalResource() {
    lateinit var server: LocalServer

    override fun before() {
        server = LocalServer(File("stubs/content"))
        // The trailing slash lets paths be appended straight to the base URL, as in
        // "${OnlineWorkLoader.baseUrl}sample.zip".
        System.setProperty("colorbynumber.base_url", server.url() + "/")
        // These static fields are cleared so the next call builds the objects anew, with no state
        // left from the last test.
        reset(OnlineWorkLoader::class.java, "instance", null)
        reset(PurchaseStore::class.java, "instance", null)
        reset(ColorActivity::class.java, "lastLaunchTime", 0L)
        reset(LocalBroadcastManager::class.java, "mInstance", null)
        // The original network is kept so that setOnline(true) can put it back after
        // setOnline(false) cleared it.
        network = connectivity.activeNetworkInfo
    }

    override fun after() {
        server.close()
        System.clearProperty("colorbynumber.base_url")
        // Closing the database here makes the next test's getInstance open it again.
        AppDatabase.destroyInstance()
    }

    private val connectivity
        get() = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private var network: NetworkInfo? = null

    /** Takes the device off its network, or puts it back on. */
    fun setOnline(online: Boolean) = shadowOf(connectivity).setActiveNetworkInfo(if (online) network else null)

    /**
     * This works only for static fields, because the field is set with a null receiver.
     */
    private fun reset(type: Class<*>, field: String, value: Any?) =
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, value)
}
