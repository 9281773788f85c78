/*
 * Robolectric tests that start the app through BaseApplication and exercise its analytics, pay
 * analytics, remote config, location and HMSAgent jobs. One LocalServer is opened for the whole
 * class, and its URL is put in the system property "zeus.local_server". Each test queues the
 * server's answers, then calls a fetcher or manager. The two listeners push either the payload or
 * the integer failure code into the results queue, and the test waits on that queue, or polls
 * ZeusCache, for the outcome. The recording analytics classes keep every call as a string, and the
 * checks read the newest entries from them.
 */
package com.zeus

import android.app.Activity
import com.ew.sdk.BaseApplication
import com.huawei.android.hms.agent.HMSAgent
import com.zeus.analytics.api.ZeusAnalytics
import com.zeus.analytics.channel.ChannelAnalytics
import com.zeus.analytics.entity.AnalyticsParams
import com.zeus.analytics.entity.PayEvent
import com.zeus.analytics.lifecycle.UMengAnalyticsManager
import com.zeus.analytics.recording.RecordingChannelAnalytics
import com.zeus.analytics.recording.RecordingUMengAnalytics
import com.zeus.analytics.umeng.api.UMengAnalytics
import com.zeus.config.entity.ConfigInfo
import com.zeus.config.manager.ConditionListener
import com.zeus.config.manager.KeyValueListener
import com.zeus.config.manager.RemoteConfigCache
import com.zeus.config.remote.RemoteConfigFetcher
import com.zeus.config.util.DateTimeUtils
import com.zeus.config.util.StringCheckUtils
import com.zeus.core.cache.ZeusCache
import com.zeus.core.location.LocationManager
import com.zeus.pay.api.ChannelPayAnalytics
import com.zeus.pay.api.entity.PayInfo
import com.zeus.pay.api.entity.PayParams
import localserver.LocalServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Each job of the bundled Zeus parts, started the way the Zeus host starts it; the host itself is
 * the stand-in that BaseApplication extends. This class is also the README's example of them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class ZeusJobsTest {
    /**
     * Listeners may add to this from any thread. A success adds the payload (a List or a HashMap)
     * and a failure adds the Int code, so a check tells the two apart by value and type alone.
     */
    private val results = LinkedBlockingQueue<Any>()

    @Before
    fun setUp() {
        // The host starts UMeng analytics once, with its first activity.
        if (!analyticsStarted) {
            // The activity is created, started and resumed before init sees it; the "init" and
            // game_start entries checked in the analytics test come from this call.
            UMengAnalyticsManager.getInstance().init(Robolectric.buildActivity(Activity::class.java).setup().get())
            analyticsStarted = true
        }
    }

    companion object {
        /**
         * Kept in the companion because JUnit makes a new test instance for every test, so an
         * instance field would run init again each time.
         */
        private var analyticsStarted = false
        private lateinit var server: LocalServer

        // Set before the application starts, so that what it asks for at once is answered here too.
        @BeforeClass @JvmStatic
        fun startServer() {
            server = LocalServer(null)
            System.setProperty("zeus.local_server", server.url())
        }

        @AfterClass @JvmStatic
        fun stopServer() {
            server.close()
            // System properties are JVM-wide, so clearing this keeps a later test class from
            // reading the URL of a closed server.
            System.clearProperty("zeus.local_server")
        }
    }

    @After
    fun tearDown() {
        // The analytics test sets this to "main,ad". Without this reset, any later channel init in
        // the same JVM would see that store list.
        System.clearProperty("zeus.aliyun_log_store")
    }

    /**
     * Gives null after 5 s with nothing queued, so the casts and equality checks that follow fail
     * instead of hanging.
     */
    private fun next(): Any? = results.poll(5, TimeUnit.SECONDS)

    /** The callbacks cache after they have answered the listener. */
    private fun cached(key: String): String? {
        val end = System.currentTimeMillis() + 5000
        // Polls every 10 ms for up to 5 s while the entry is null or empty. After a timeout it
        // returns that null or empty value, and the caller's check or !! then fails.
        while (ZeusCache.getInstance().getString(key).isNullOrEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        return ZeusCache.getInstance().getString(key)
    }

    private val conditions = object : ConditionListener {
        override fun onSuccess(conditions: List<ConfigInfo>) { results.add(conditions) }
        override fun onFailed(code: Int, msg: String) { results.add(code) }
    }
    private val keyValues = object : KeyValueListener {
        override fun onSuccess(keyValues: HashMap<String, Any>) { results.add(keyValues) }
        override fun onFailed(code: Int, msg: String) { results.add(code) }
    }

    @Test
    fun analyticsReportsStartLifecycleEventsAndChannelEvents() {
        fun last() = RecordingUMengAnalytics.getRecorded().last()
        // containsAll ignores order and other entries, so this only proves that setUp's init and
        // the game_start event were recorded at some point.
        assertTrue(RecordingUMengAnalytics.getRecorded().containsAll(listOf("init", "onEventValue [Game_Playtime_Analytics, {game_start=game_start}, 1]")))
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        UMengAnalytics.onEvent("colored")
        assertEquals("onEvent [colored]", last())
        controller.pause()
        assertEquals("onPause", last())
        controller.stop()
        // Stopping the activity is what records the playtime event; pause alone records only
        // "onPause".
        assertEquals("onEventValue [Game_Playtime_Analytics, {game_pause=game_3s}, 1]", last())
        controller.restart().resume()
        assertEquals("onEventValue [Game_Playtime_Analytics, {game_restart=game_3s}, 1]", last())

        // The channel plugin is loaded by class name; only the configured log stores receive.
        System.setProperty("zeus.aliyun_log_store", "main,ad")
        val channel = ChannelAnalytics.getInstance()
        channel.init(RuntimeEnvironment.getApplication(), AnalyticsParams())
        channel.event(mapOf("work" to "done"), "main")
        channel.event(mapOf("work" to "paid"), "pay")
        // The "pay" event is dropped because "pay" is not in the store list "main,ad", so the last
        // two recorded calls are the init and the "main" event only.
        assertEquals(listOf("init ", "main {work=done}"), RecordingChannelAnalytics.getRecorded().takeLast(2))
    }

    @Test
    fun payAnalyticsSendsThePayEventAndTheUMengEvent() {
        // The price is passed as 199 and kept as 199 on the pay event, but it appears as 1.99 in
        // the UMeng value string. The rest of that string joins the channel "google", the success
        // type as "channelPaySuccess" and the product id "no_ads".
        val params = PayParams("premium", "order-1", "no_ads", "No ads", "Removes ads", 199, "payload")
        ChannelPayAnalytics.payAnalytics("google", PayEvent.PayEventType.CHANNEL_SUCCESS, PayInfo("zeus-1", params), "ok")
        val event = ZeusAnalytics.getInstance().payEvents.last()
        assertEquals("no_ads", event.productId)
        assertEquals(199, event.price)
        assertEquals("onEventValue [Channel_Pay_Analytics, {PayEvent=colorbynumbergoogle_google_channelPaySuccess_no_ads_1.99}, 1]",
                RecordingUMengAnalytics.getRecorded().last())
    }

    @Test
    fun remoteConfigIsFetchedParsedCachedAndAnswersItsConditions() {
        server.answerConditions("""[{"key":"video_tips","value":"true","field":"hour","min":0,"max":23}]""")
        server.answer(LocalServer.KEY_VALUES, """{"pay_estimate":"1","ad_time":30}""")
        RemoteConfigFetcher.fetchConditions(conditions)
        // single() throws unless the parsed list holds exactly one condition, so an extra or a
        // missing entry fails here.
        @Suppress("UNCHECKED_CAST") val info = (next() as List<ConfigInfo>).single()
        assertEquals("video_tips", info.key)
        // A min of 0 and a max of 23 cover every hour, so the hour check passes whenever the test
        // runs.
        assertTrue(StringCheckUtils.isBoolean(info.value) && DateTimeUtils.getHour() in info.min..info.max)
        assertTrue(cached(RemoteConfigCache.CONDITIONS)!!.isNotEmpty())

        RemoteConfigFetcher.fetchKeyValues(keyValues)
        // JSON types are kept: "1" stays a String and 30 stays an Int, so a map that turned both
        // into strings would not be equal.
        assertEquals(mapOf("pay_estimate" to "1", "ad_time" to 30), next())
        // The cache holds the response body exactly as the server sent it, not a re-serialised
        // map.
        assertEquals("""{"pay_estimate":"1","ad_time":30}""", cached(RemoteConfigCache.KEY_VALUES))

        // The ETag is sent back: an unchanged config answers nothing new, a changed one is fetched.
        RemoteConfigFetcher.fetchKeyValues(keyValues)
        // An unchanged config calls neither onSuccess nor onFailed, so nothing reaches the queue
        // within the second.
        assertNull(results.poll(1, TimeUnit.SECONDS))
        server.answer(LocalServer.KEY_VALUES, """{"pay_estimate":"0"}""")
        RemoteConfigFetcher.fetchKeyValues(keyValues)
        assertEquals(mapOf("pay_estimate" to "0"), next())
    }

    @Test
    fun aBadConfigResponseChangesNothing() {
        server.answer(LocalServer.KEY_VALUES, null)
        RemoteConfigFetcher.fetchKeyValues(keyValues)
        // A missing body comes back through onFailed as the code 500.
        assertEquals(500, next())
        server.answer(LocalServer.KEY_VALUES, "not json")
        // Read before the fetch so that the value after it can be compared with it.
        val cached = ZeusCache.getInstance().getString(RemoteConfigCache.KEY_VALUES)
        RemoteConfigFetcher.fetchKeyValues(keyValues)
        // Unparsable JSON reports nothing at all, and the check below shows that the cached
        // key-values are left as they were.
        assertNull(results.poll(1, TimeUnit.SECONDS))
        assertEquals(cached, ZeusCache.getInstance().getString(RemoteConfigCache.KEY_VALUES))
    }

    /** Waits for the city and then for the place's hash, which is cached last; returns the hash. */
    private fun awaitCity(code: String, previousMd5: String? = null): String? {
        fun md5() = ZeusCache.getInstance().getString("core_location_info_md5")
        val deadline = System.currentTimeMillis() + 5000
        // Waits until the city code matches, a hash is cached and that hash differs from
        // previousMd5, sleeping 20 ms between checks for at most 5 s. After a timeout the hash may
        // be null or unchanged, which the caller's comparison catches.
        while ((LocationManager.getLocation()?.cityCode != code || md5() == null || md5() == previousMd5) &&
                System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(code, LocationManager.getLocation()?.cityCode)
        return md5()
    }

    @Test
    fun locationFallsBackToTheSecondServiceThenValidatesCachesAndOverrides() {
        // The first service has no valid answer, so the second one is asked.
        server.answer(LocalServer.AMAP, """{"status":"1","province":"NULL","city":"","adcode":"x"}""")
        server.answer(LocalServer.QQ, """{"status":0,"result":{"location":{"lng":114.05,"lat":22.54},
            "ad_info":{"nation":"CN","province":"Guangdong","city":"Shenzhen","adcode":"440300"}}}""")
        LocationManager.refreshLocation()
        val md5 = awaitCity("440300")

        // A valid answer from the first service is taken, its point the centre of its rectangle;
        // the changed place is cached with a new hash.
        server.answer(LocalServer.AMAP, """{"status":"1","province":"Guangdong","city":"Shenzhen","adcode":"440304",
            "rectangle":"114.0,22.5;114.1,22.6"}""")
        // With no answer from the second service, only the first one can supply the new place.
        server.answer(LocalServer.QQ, null)
        LocationManager.refreshLocation()
        assertFalse(md5 == awaitCity("440304", md5))
        // The rectangle "114.0,22.5;114.1,22.6" has its centre at latitude (22.5 + 22.6) / 2 =
        // 22.55, which is the latitude cached here.
        assertTrue(ZeusCache.getInstance().getString("core_location_info")!!.contains("\"latitude\":22.55"))

        // A city code set by the game wins if it has four digits or more.
        LocationManager.setCityCode("12")
        // "12" has two digits, so it is ignored and the fetched code 440304 stays.
        assertEquals("440304", LocationManager.getLocation()!!.cityCode)
        LocationManager.setCityCode("110000")
        assertEquals("110000", LocationManager.getLocation()!!.cityCode)
    }

    @Test
    fun theHostCreatesAndTerminatesTheHuaweiProxy() {
        // The application start alone has set up HMSAgent, since the test makes no call before
        // this check.
        assertTrue(HMSAgent.isInited())
        RuntimeEnvironment.getApplication().onTerminate()
        assertFalse(HMSAgent.isInited())
    }
}
