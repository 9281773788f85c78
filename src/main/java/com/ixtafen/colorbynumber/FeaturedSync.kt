/*
 * Downloads an online catalogue, caches it as a zipped JSON file and turns its themes and
 * categories into Theme and work records queued on the host loader. The single entry point,
 * invoke, opens an HTTP connection. On a 200 response it records the server time and the next UTC
 * midnight in OnlineWorkLoader's shared state, then reads the JSON, downloading it again only when
 * it has changed. It may shift timestamps by a stored offset, then clears and refills
 * host.onlineThemes and host.pendingWorks. Afterwards it evens out OnlineWorkLoader's online work
 * list against its update-time list, releases the optional latch, and saves lastServerTime and
 * extraTime in prefs.
 */
package com.ixtafen.colorbynumber

import android.content.SharedPreferences
import android.text.format.DateUtils
import com.ixtafen.colorbynumber.data.Theme
import com.ixtafen.colorbynumber.data.newWork
import java.util.Calendar
import java.util.LinkedHashMap

/**
 * Implements () -> Unit so it can be passed wherever a plain function is expected. When doneLatch
 * is non-null, a waiting caller resumes only after the lists are rebuilt and host.loadNext has
 * returned.
 */
internal class FeaturedSync(private val host: OnlineWorkLoader, internal val prefs: SharedPreferences, private val doneLatch: java.util.concurrent.CountDownLatch?) : () -> Unit {
    override fun invoke() = fetchFeatured()

    private fun fetchFeatured() {
        // Declared outside the try so the finally block can disconnect even when the request or
        // the parsing throws.
        var opened: java.net.HttpURLConnection? = null
        try {
            val url = java.net.URL(OnlineWorkLoader.onlineUrl)
            val connection = url.openConnection() as java.net.HttpURLConnection
            opened = connection
            // Any other status skips every update and only logs the code, while finally still
            // clears the loading flag.
            if (connection.responseCode == 200) {
                // The response's Date header becomes the reference clock for all later
                // comparisons, stored with the current elapsedRealtime as its base.
                OnlineWorkLoader.setServerTime(connection.date)
                OnlineWorkLoader.setSyncBase(android.os.SystemClock.elapsedRealtime())
                // An active subscription whose expiry is earlier than the server time is switched
                // off, so this check does not depend on the device clock.
                if (PurchaseStore.getInstance(host.context).isSubscribed &&
                        PurchaseStore.getInstance(host.context).expiryDate.time < OnlineWorkLoader.getServerTime())
                    PurchaseStore.getInstance(host.context).setSubscribed(false)
                // Truncates the server time to midnight UTC and adds 24 hours, giving the start of
                // the next UTC day; e.g. a server time of 15:30 UTC yields 00:00 UTC of the
                // following day. coerceAtLeast keeps it from falling before the server time.
                with(java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))) {
                    timeInMillis = OnlineWorkLoader.getServerTime()
                    set(java.util.Calendar.MILLISECOND, 0)
                    set(java.util.Calendar.SECOND, 0)
                    set(java.util.Calendar.MINUTE, 0)
                    set(java.util.Calendar.HOUR_OF_DAY, 0)
                    add(java.util.Calendar.HOUR_OF_DAY, 24)
                    OnlineWorkLoader.setNextUpdateTime(timeInMillis.coerceAtLeast(OnlineWorkLoader.getServerTime()))
                    add(java.util.Calendar.HOUR_OF_DAY, -24)
                }
                OnlineWorkLoader.setInitialized(prefs.getBoolean(host.context.getString(com.alphab.R.string.key_new_all_free), false))
                val serverTime = OnlineWorkLoader.getServerTime()
                // Names read line by line from the asset data/featured; category works with a
                // listed name are filed under the "Featured" key instead of their category.
                val includes = java.util.ArrayList<String>()
                host.context.assets.open("data/featured").use {
                    includes.addAll(it.bufferedReader().readLines())
                }

                // Returns the catalogue from the first entry of a zip kept atomically in
                // filesDir/online. The body is rewritten only when the response's Last-Modified is
                // later than the saved lastModifiedTime (0 when unset) or when AppUtils.isReviewed
                // holds; otherwise the cached file is read as it is.
                fun readStream(): org.json.JSONObject {
                    val lastModified = connection.lastModified
                    val lastTime = prefs.getLong("lastModifiedTime", 0)
                    val onlineAtomic = android.support.v4.util.AtomicFile(java.io.File(host.context.filesDir, "online"))
                    if (lastModified > lastTime || AppUtils.isReviewed) {
                        AppUtils.writeAtomically(onlineAtomic, ConnectionWriter(this, connection, lastModified))
                    }
                    // On any open, unzip or parse failure, lastModifiedTime is reset to 0 so a
                    // later run rewrites the file when the server reports a positive
                    // Last-Modified. The exception is rethrown, ending this sync in the outer
                    // catch.
                    try {
                        val zipReader = java.util.zip.ZipInputStream(onlineAtomic.openRead())
                        // Only the first zip entry is read; any further entries are ignored.
                        zipReader.nextEntry
                        return zipReader.use {
                            org.json.JSONObject(it.bufferedReader().readText())
                        }
                    } catch (e: Exception) {
                        prefs.edit().putLong("lastModifiedTime", 0).apply()
                        e.printStackTrace()
                        throw e
                    }
                }

                val json = readStream()

                val themeDao = com.ixtafen.colorbynumber.data.AppDatabase.getInstance(host.context).themeDao()
                val workDao = com.ixtafen.colorbynumber.data.AppDatabase.getInstance(host.context).workDao()
                // Both arrays are required: a missing key or another type throws and aborts the
                // sync.
                val themesJson = json["themes"] as org.json.JSONArray
                val categoriesJson = json["categories"] as org.json.JSONArray
                // "xxx" marks that no work matching the "end" timestamp has been found yet.
                var latestThemeName = "xxx"

                val staticAll = prefs.getBoolean("hasAllAsset", false)
                val startChecking = json.has("end")
                // The offset is computed, and timestamps are shifted, only when the catalogue has
                // an "end" field or hasAllAsset is false; otherwise currentExtra is 0 and nothing
                // is shifted or saved.
                val currentExtra = if (startChecking || !staticAll) {
                    var cycle = prefs.getInt("cycle", if (staticAll) 1 else 0)
                    val latestCreatedAt = json.optLong("end")

                    // Finds, in category order, the first work whose updatedAt equals "end". Its
                    // name, suffixed with the cycle when the cycle is positive, is looked up in
                    // the database below.
                    if (startChecking) {
                        for (i in 0 until categoriesJson.length()) {
                            val categoryJson = categoriesJson[i] as org.json.JSONObject
                            val pics = categoryJson["pics"] as org.json.JSONArray
                            for (j in 0 until pics.length()) {
                                val workJson = pics[j] as org.json.JSONObject
                                if (workJson["updatedAt"] as Long == latestCreatedAt) {
                                    latestThemeName = workJson["name"] as String
                                    if (cycle > 0)
                                        latestThemeName = latestThemeName.withSuffix(cycle)
                                    break
                                }
                            }
                            if (latestThemeName != "xxx")
                                break
                        }
                    }
                    // Without a stored lastServerTime the default is the current server time, so
                    // the gap starts at minus one week.
                    val lastServerTime = prefs.getLong("lastServerTime", com.ixtafen.colorbynumber.OnlineWorkLoader.getServerTime())
                    // The time since the last sync minus one week; e.g. 10 days since the last
                    // sync gives 3 days, while a 2-day gap gives minus 5 days.
                    var newExtra = com.ixtafen.colorbynumber.OnlineWorkLoader.getServerTime() - lastServerTime - DateUtils.WEEK_IN_MILLIS
                    val extra = prefs.getLong("extraTime", 0)
                    // With no stored extra and hasAllAsset false, the value becomes the distance
                    // from midnight of the server day, in the default time zone, to the fixed
                    // instant noted below. Otherwise a positive gap is added on top of the stored
                    // extra.
                    if (extra <= 0 && !staticAll)
                        newExtra = Calendar.getInstance().let {
                            it.time = java.util.Date(com.ixtafen.colorbynumber.OnlineWorkLoader.getServerTime())
                            it.set(Calendar.HOUR_OF_DAY, 0)
                            it.set(Calendar.MINUTE, 0)
                            it.set(Calendar.SECOND, 0)
                            // 1551312000100 is 2019-02-28 00:00:00.100 UTC
                            it.timeInMillis - 1551312000100L
                        }
                    else if (newExtra > 0)
                        newExtra += extra

                    // If the work found above already exists in the database, the cycle is
                    // incremented and persisted before shifting, so the shift uses the new cycle.
                    if (startChecking && workDao.findByName(latestThemeName) != null) {
                        prefs.edit().putInt("cycle", ++cycle).apply()
                    }

                    // Shifts by the larger of the new and the stored offset, so a negative gap
                    // never shrinks it; e.g. a stored 5 days with newExtra of minus 4 days still
                    // shifts by 5 days. The unclamped newExtra is what gets saved later.
                    com.ixtafen.colorbynumber.OnlineWorkLoader.shiftTimestamps(host, themesJson, categoriesJson, cycle, newExtra.coerceAtLeast(extra))
                    newExtra
                } else {
                    0L
                }
                // Both lists are rebuilt from scratch on each successful fetch.
                host.onlineThemes.clear()
                host.pendingWorks.clear()

                themeDao.getCountByKey("Featured")
                for (i in 0 until themesJson.length()) {
                    val themeJson = themesJson[i] as org.json.JSONObject
                    val themeName = themeJson["name"] as String
                    val themeKey = themeJson["thumb"] as String
                    val themeCreatedAt = themeJson["createdAt"] as Long
                    val themeUpdatedAt = themeJson["updatedAt"] as Long

                    // A theme is queued only once its createdAt has been reached and no theme of
                    // that name is in the database yet.
                    if (themeCreatedAt <= serverTime && themeDao.getCountByName(themeName) <= 0) {
                        val works = themeJson["pics"] as org.json.JSONArray
                        val bgColor = if (themeJson.has("bgColor")) themeJson["bgColor"] as String else null
                        // Large and small image URLs are baseUrl plus the thumb key plus
                        // "-large.webp" or ".webp", then urlSuffix.
                        val theme = Theme(null, themeName, themeKey, false,
                                "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}$themeKey-large.webp${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}",
                                "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}$themeKey.webp${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}",
                                bgColor, themeCreatedAt,
                                themeUpdatedAt)
                        // Theme pics are not filtered by createdAt, so the theme is added whenever
                        // it has at least one pic.
                        var hasVisibleWork = false
                        for (j in 0 until works.length()) {
                            val workJson = works[j] as org.json.JSONObject
                            val createdAt = workJson["createdAt"] as Long
                            val updatedAt = workJson["updatedAt"] as Long
                            val work = newWork().also {
                                it.createdAt = createdAt
                                it.updatedAt = updatedAt
                                it.onlineUpdatedAt = updatedAt
                                it.name = workJson["name"] as String
                                it.theme = themeName
                                it.themeOrCategoryKey = themeKey
                                it.thumbUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.webp${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                it.configUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.zip${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                // The access flag depends on position: the first two works get 0,
                                // the third gets 2 and every later one gets 1.
                                it.accessFlag = when {
                                    j == 2 -> 2
                                    j < 2 -> 0
                                    else -> 1
                                }
                            }
                            host.pendingWorks.add(work)
                            hasVisibleWork = true
                        }
                        if (hasVisibleWork)
                            host.onlineThemes.add(theme)
                    }
                }

                // Caches, per category name, whether the database already has a theme with that
                // key, so a repeated name is queried only once.
                val categoryHasTheme = LinkedHashMap<String, Boolean>()
                for (i in 0 until categoriesJson.length()) {
                    val categoryJson = categoriesJson[i] as org.json.JSONObject
                    val categoryKey = categoryJson["name"] as String
                    val categoryCreatedAt = categoryJson["createdAt"] as Long
                    val categoryUpdatedAt = categoryJson["updatedAt"] as Long

                    // A category, and each of its works, is skipped until its createdAt is at or
                    // before the server time.
                    if (categoryCreatedAt <= serverTime) {
                        if (!categoryHasTheme.containsKey(categoryKey))
                            categoryHasTheme[categoryKey] = themeDao.getCountByKey(categoryKey) > 0
                        val categoryWorks = categoryJson["pics"] as org.json.JSONArray
                        // For a known category, works are queued in order until the first name
                        // already in the database; later entries of that category are not queued
                        // even if absent.
                        if (categoryHasTheme[categoryKey]!!) {
                            for (j in 0 until categoryWorks.length()) {
                                val workJson = categoryWorks[j] as org.json.JSONObject
                                val createdAt = workJson["createdAt"] as Long
                                if (createdAt <= serverTime) {
                                    if (workDao.countOf(workJson["name"] as String) > 0)
                                        break
                                    val updatedAt = workJson["updatedAt"] as Long
                                    val work = newWork().also {
                                        it.createdAt = createdAt
                                        it.updatedAt = updatedAt
                                        it.onlineUpdatedAt = updatedAt
                                        it.name = workJson["name"] as String
                                        it.category = categoryKey
                                        it.themeOrCategoryKey = categoryKey
                                        it.thumbUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.webp${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                        it.configUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.zip${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                        it.accessFlag = 2
                                        // Works listed in the data/featured asset are moved under
                                        // the "Featured" key.
                                        if (it.name in includes) {
                                            it.accessFlag = 2
                                            it.category = "Featured"
                                            it.themeOrCategoryKey = "Featured"
                                        }
                                    }
                                    host.pendingWorks.add(work)
                                }
                            }
                        } else {
                            // For a new category a Theme keyed by the category name is created
                            // with the flag true and empty image URLs. It is queued only if at
                            // least one of its works is already visible.
                            var hasVisibleWork = false
                            val theme = Theme(null, categoryKey, categoryKey, true, "", "", null, categoryCreatedAt, categoryUpdatedAt)
                            for (j in 0 until categoryWorks.length()) {
                                val workJson = categoryWorks[j] as org.json.JSONObject
                                val createdAt = workJson["createdAt"] as Long
                                if (createdAt <= serverTime) {
                                    val updatedAt = workJson["updatedAt"] as Long
                                    val work = newWork().also {
                                        it.createdAt = createdAt
                                        it.updatedAt = updatedAt
                                        it.onlineUpdatedAt = updatedAt
                                        it.name = workJson["name"] as String
                                        it.category = categoryKey
                                        it.themeOrCategoryKey = categoryKey
                                        it.thumbUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.webp${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                        it.configUri = "${com.ixtafen.colorbynumber.OnlineWorkLoader.baseUrl}${it.name}.zip${com.ixtafen.colorbynumber.OnlineWorkLoader.urlSuffix}"
                                        it.accessFlag = 2
                                        if (it.name in includes) {
                                            it.accessFlag = 2
                                            it.category = "Featured"
                                            it.themeOrCategoryKey = "Featured"
                                        }
                                    }
                                    host.pendingWorks.add(work)
                                    hasVisibleWork = true
                                }
                            }
                            if (hasVisibleWork)
                                host.onlineThemes.add(theme)
                        }
                    }
                }

                // Sorts the shared online work list with CreatedAtComparator when it holds more
                // than one element.
                com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().also {
                    if (it.size > 1)
                        it.sortWith(CreatedAtComparator())
                }

                // Brings both shared lists to equal length from the front. Surplus update times
                // are dropped from the start, while surplus works are moved, in sorted order, back
                // into pendingWorks. E.g. 5 works and 3 times move the first two works.
                if (com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().size != com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().size) {
                    AppUtils.logDebug("checkPoint/next, ${com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().size}/${com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().size}")
                    if (com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().size > com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().size) {
                        for (i in 0 until (com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().size - com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().size))
                            com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().removeAt(0)
                    } else {
                        for (i in 0 until (com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().size - com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().size)) {
                            host.pendingWorks.add(com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineWorks().removeAt(0))
                        }
                    }
                }

                // Only when a latch was supplied is the loading flag cleared and loadNext called,
                // both before countDown, so the waiter resumes after loadNext has returned.
                if (doneLatch != null) {
                    com.ixtafen.colorbynumber.OnlineWorkLoader.getLoading(host).set(false)
                    host.loadNext()
                    doneLatch.countDown()
                }
                AppUtils.logDebug("serverTime:${com.ixtafen.colorbynumber.OnlineWorkLoader.getServerTime()} checkpoints:${com.ixtafen.colorbynumber.OnlineWorkLoader.getOnlineUpdateTimes().joinToString()}")
                // Saved on every successful sync as the baseline for the next gap computation.
                prefs.edit().putLong("lastServerTime", com.ixtafen.colorbynumber.OnlineWorkLoader.getServerTime()).apply()
                // Only a positive offset is stored; zero or negative values leave the previous
                // extraTime in place.
                if (currentExtra > 0) {
                    prefs.edit().putLong("extraTime", currentExtra).apply()
                }
            } else {
                AppUtils.logError("fetch err ${connection.responseCode}")
            }
        } catch (e: Exception) {
            // Any failure, including the rethrow from readStream, ends the sync here after the
            // stack trace is printed, so the prefs written at the end are not updated.
            e.printStackTrace()
        } finally {
            opened?.disconnect()
            // Clears the loading flag on every exit path, even if the latch branch already did so.
            com.ixtafen.colorbynumber.OnlineWorkLoader.getLoading(host).set(false)
        }
    }
}
