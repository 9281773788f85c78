/*
 * Keeps the online catalogue loading. fetchAll starts a language download and a featured sync on
 * background threads. While offline, it instead registers the loader for connectivity broadcasts
 * and retries from onReceive. loadNext moves the next online work into pendingWorks and runs a
 * ClearAndSyncAction on its own thread, and the working flag blocks overlapping runs. The
 * companion holds one shared instance and a server clock: a server time plus the elapsedRealtime
 * at which it was taken. The current server time and the delays to the next work and the next
 * update are derived from that clock.
 */
package com.ixtafen.colorbynumber

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateUtils
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Theme
import com.ixtafen.colorbynumber.data.Work
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

class OnlineWorkLoader(val context: Context) : BroadcastReceiver() {
    /**
     * Appends "^" and the copy index to a name.
     */
    private fun String.tagWithIndex(index: Int) = this + '^' + index

    /**
     * Moves the dates of the groups and their pics forward by [copyIndex] times 364 days plus [offset].
     * Only the entries of [groups] are renamed and re-dated themselves; the pics of both arrays are.
     */
    private fun shiftTimestamps(groups: JSONArray, otherGroups: JSONArray, copyIndex: Int, offset: Long) {
        // 31449600000 ms is 364 days, so copyIndex 2 with offset 0 shifts by 62899200000 ms. A
        // shift of zero or less leaves both arrays untouched, names included. Each group in either
        // array needs a Long updatedAt and a pics array, since both are read for every group.
        val shift = copyIndex * 31449600000L + offset
        if (shift > 0L) {
            var firstArray = true
            for (array in arrayOf(groups, otherGroups)) {
                for (i in 0 until array.length()) {
                    val group = array.get(i) as JSONObject
                    val updatedAt = group.get("updatedAt") as Long
                    if (firstArray) {
                        if (copyIndex > 0) {
                            group.put("name", (group.get("name") as String).tagWithIndex(copyIndex))
                        }
                        val time = updatedAt + shift
                        group.put("createdAt", time)
                        group.put("updatedAt", time)
                    }
                    val pics = group.get("pics") as JSONArray
                    for (j in 0 until pics.length()) {
                        val pic = pics.get(j) as JSONObject
                        if (copyIndex > 0) {
                            pic.put("name", (pic.get("name") as String).tagWithIndex(copyIndex))
                        }
                        val time = (pic.get("updatedAt") as Long) + shift
                        pic.put("createdAt", time)
                        pic.put("updatedAt", time)
                    }
                }
                firstArray = false
            }
        }
    }

    fun loadNext(callback: (() -> Any)? = null, takeNext: Boolean = false) {
        // && binds before ||. The call ends at once through the callback while a fetch or a load
        // runs. It also ends when themes and pending works are empty and there is no online work
        // to take, meaning takeNext is off or onlineWorks is empty.
        if (loading.get() || working.get() || onlineThemes.isEmpty() && pendingWorks.isEmpty() && (!takeNext || onlineWorks.isEmpty())) {
            callback?.invoke()
        } else {
            working.set(true)
            if (takeNext) {
                val next = onlineWorks.removeAt(0)
                // A work whose name the database already counts is only logged and not queued
                // again. This query runs on the calling thread.
                if (AppDatabase.getInstance(context).workDao().countOf(next.name) <= 0) {
                    pendingWorks.add(next)
                } else {
                    AppUtils.logWarning("next already added")
                }
            }
            thread(block = ClearAndSyncAction(this) { callback?.invoke() })
        }
    }

    fun fetchAll(latch: CountDownLatch? = null) {
        if (!AppUtils.isNetworkAvailable(context)) {
            // retried from onReceive once the connection is back
            if (!receiverRegistered.get()) {
                receiverRegistered.set(true)
                context.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
            return
        }
        // loading is set before the two threads start, so further calls start nothing while it
        // stays true. Both threads get the same latch and app preferences.
        if (!loading.get()) {
            loading.set(true)
            val prefs = AppUtils.getAppPrefs(context)
            thread(block = LanguageDownloader(this, latch, prefs))
            thread(block = FeaturedSync(this, prefs, latch))
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connected = AppUtils.isNetworkAvailable(context)
        if (connected) {
            // Registration went through the loader's context, which getInstance sets to the
            // application context. While still offline, the receiver stays registered.
            context.applicationContext.unregisterReceiver(this)
            receiverRegistered.set(false)
            fetchAll()
        }
    }

    /**
     * loading is raised by fetchAll and working by loadNext, and either one being true makes
     * loadNext return at once.
     */
    private val loading = AtomicBoolean(false)
    internal val working = AtomicBoolean(false)
    private val receiverRegistered = AtomicBoolean(false)

    internal val onlineThemes = ArrayList<Theme>()
    internal val pendingWorks = ArrayList<Work>()
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private var instance: OnlineWorkLoader? = null
        private var initialized = false

        private var ONLINE_FILE_NAME = "online.json.zip"
        // The content host; the setting colorbynumber.base_url (a system property) points it elsewhere.
        private val BASE_URL get() = System.getProperty("colorbynumber.base_url", "https://cdn.example/public/")
        private val URL_SUFFIX = ""
        internal val onlineUrl get() = BASE_URL + ONLINE_FILE_NAME + URL_SUFFIX
        internal val langUrl get() = BASE_URL + "lang.json.zip" + URL_SUFFIX
        val baseUrl get() = BASE_URL
        val urlSuffix get() = URL_SUFFIX

        private var serverTime = -1L
        // serverTime and syncBaseRealtime stay -1 until they are stored. Each derived time adds
        // the elapsedRealtime passed since syncBaseRealtime to serverTime.
        private var syncBaseRealtime = -1L
        private var serverTimeBase = -1L

        private val onlineWorks = ArrayList<Work>()
        private val onlineUpdateTimes = ArrayList<Long>()
        private var nextUpdateTime = -1L
        private var freeLabel = "Free"

        fun getInstance(context: Context): OnlineWorkLoader {
            if (instance == null)
                instance = OnlineWorkLoader(context.applicationContext)
            return instance!!
        }

        // An empty onlineUpdateTimes gives a delay of -1, so this is false. It is also false once
        // the first update time has passed.
        fun hasOnlineData() = onlineUpdateTimes.isNotEmpty() && onlineWorks.isNotEmpty() && getNextWorkDelay() > 0

        // Keeps only the part after the last '/', so "a/b/c.png" gives BASE_URL + "c.png" +
        // URL_SUFFIX. With no '/', lastIndexOf gives -1 and the whole string is kept.
        fun getFileUrlFromUri(uri: String) = BASE_URL + uri.subSequence(uri.lastIndexOf('/') + 1, uri.length) + URL_SUFFIX

        fun getWorkZipUrl(work: Work) = BASE_URL + (work.name + ".zip") + URL_SUFFIX

        // Theme works never refresh. With no server time, retries 0 to 2 do; otherwise only within
        // one day of server time.
        fun needsRefresh(work: Work, retry: Int = 0) = if (work.theme != null)
            false
        else if (serverTime <= 0L)
            retry < 3
        else if (Math.abs(work.onlineUpdatedAt - serverTime) >= DateUtils.DAY_IN_MILLIS)
            false
        else
            true

        // Only the first entry of onlineUpdateTimes counts. Example: serverTime 1000000 taken at
        // realtime 5000, with realtime now at 65000, gives a server now of 1060000, so a first
        // entry of 1100000 leaves 40000 ms.
        fun getNextWorkDelay() = if (onlineUpdateTimes.isEmpty()) -1L else onlineUpdateTimes[0] - serverTime - (SystemClock.elapsedRealtime() - syncBaseRealtime)

        // Uses the same clock arithmetic as getNextWorkDelay, measured to nextUpdateTime.
        fun getNextUpdateDelay() = nextUpdateTime - serverTime - (SystemClock.elapsedRealtime() - syncBaseRealtime)

        // -1 until the first sync has given a server time.
        fun getServerNow() = if (serverTime <= 0L) -1L else serverTime + (SystemClock.elapsedRealtime() - syncBaseRealtime)

        // What FeaturedSync reads and writes of the loader.
        fun getServerTime() = serverTime
        fun setServerTime(time: Long) { serverTime = time }
        fun setSyncBase(realtime: Long) { syncBaseRealtime = realtime }
        fun setNextUpdateTime(time: Long) { nextUpdateTime = time }
        fun setInitialized(newAllFree: Boolean) { initialized = newAllFree }
        fun getOnlineWorks() = onlineWorks
        fun getOnlineUpdateTimes() = onlineUpdateTimes
        fun getLoading(host: OnlineWorkLoader) = host.loading
        fun shiftTimestamps(host: OnlineWorkLoader, groups: JSONArray, otherGroups: JSONArray, copyIndex: Int, offset: Long) =
                host.shiftTimestamps(groups, otherGroups, copyIndex, offset)
    }
}
