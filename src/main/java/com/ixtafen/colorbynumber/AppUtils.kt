/*
 * Gathers the app's small helpers: logging under one tag, two preference stores, one-shot actions
 * keyed in the "main" preferences, opening a stream for a URI by its scheme, atomic file writes,
 * name translation from langJson, and process-wide flags that screens set and read among
 * themselves. The flags live only in memory. Each starts at its initial value in every new
 * process, and none is saved. Preference writes through savePreference and runOnce use apply, so
 * they reach disk after the call has returned.
 */
package com.ixtafen.colorbynumber

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.SystemClock
import android.preference.PreferenceManager
import android.support.v4.util.AtomicFile
import android.util.Log
import android.widget.Toast
import com.alphab.R
import com.ixtafen.colorbynumber.data.workDataDir
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilterInputStream
import java.io.InputStream
import java.net.URL
import java.util.Locale
import java.util.zip.ZipFile
import kotlin.concurrent.thread

/**
 * All lines from the three log helpers go under this one tag, so filtering on it shows all of
 * them.
 */
private const val TAG = "ColorByNumber"

/**
 * The app's helpers. Callers reach them as AppUtils.x and as plain calls: the
 * members live here and the top-level functions below hand on to them. decrypt and decryptStream
 * hand the bytes on unchanged.
 */
object AppUtils {
    fun logDebug(msg: String) { Log.d(TAG, msg) }
    fun logWarning(msg: String) { Log.w(TAG, msg) }
    fun logError(msg: String) { Log.e(TAG, msg) }
    /**
     * Catches every Throwable, errors included, prints it and carries on; the caller gets no sign
     * that block failed.
     */
    fun runSafely(block: () -> Unit) { try { block() } catch (t: Throwable) { t.printStackTrace() } }
    /**
     * The "main" file holds the app's own values (runOnce keys, savePreference flags, the custom
     * text), apart from the default preferences behind the settings screen.
     */
    fun getAppPrefs(context: Context): SharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE)
    fun getDefaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * value defaults to true, so a call with only a key marks that key as done; apply writes in
     * the background.
     */
    fun savePreference(context: Context, key: String, value: Boolean = true) { getAppPrefs(context).edit().putBoolean(key, value).apply() }
    /**
     * activeNetworkInfo is null when there is no network at all, and the safe call turns that into
     * false.
     */
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    /**
     * With isFile, s is a path and becomes a file URI; otherwise s is parsed as it stands, so a
     * bare path gives a URI with no scheme, which openUriStream reads as a file.
     */
    fun toUri(s: String, isFile: Boolean = false): Uri = if (isFile) Uri.fromFile(File(s)) else Uri.parse(s)
    /**
     * Picks the source by scheme: web URLs are fetched, zip reads one entry of a work archive,
     * asset reads the APK's assets, no scheme or file reads a local path, and anything else goes
     * to the content resolver; the caller closes the stream.
     */
    fun openUriStream(uri: Uri, context: Context): InputStream = when (uri.scheme) {
        "http", "https" -> URL(uri.toString()).openStream()
        "zip" -> { // zip:/<entry> inside filesDir/data/<entry before '.', minus "-color"> (Work.isConfigExist rule)
            // The path is "/<entry>". For zip:/cat-color.png the entry is "cat-color.png", the
            // part before '.' is "cat-color", and dropping "-color" gives the archive name "cat"
            // in workDataDir.
            val entry = uri.path!!.substring(1)
            val zip = ZipFile(File(workDataDir(context), entry.substringBefore('.').replace("-color", "")))
            // Closing the returned stream also closes the ZipFile, which would otherwise stay open
            // after the entry is read.
            object : FilterInputStream(zip.getInputStream(zip.getEntry(entry))) { override fun close() { super.close(); zip.close() } }
        }
        "asset" -> context.assets.open(uri.path!!.removePrefix("/"))
        // A URI with no scheme comes from toUri on a bare path, and is read as a file.
        null, "file" -> FileInputStream(uri.path!!)
        else -> context.contentResolver.openInputStream(uri)!!
    }
    fun decryptStream(input: InputStream): InputStream = input
    fun toCompatStream(input: InputStream): InputStream = input
    /**
     * This is the system's fixed low-RAM flag, not the memory free now; getMemoryInfo gives the
     * current figures.
     */
    fun isLowMemory(context: Context): Boolean = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
    /**
     * Only the path is made, not the file. The name comes from the current time in milliseconds,
     * so two calls in the same millisecond get the same name.
     */
    fun createImageFile(context: Context, suffix: String): File {
        // ".mp4" goes under Movies and any other suffix under Pictures, each in a ColorByNumber
        // folder of the public external storage.
        val dir = File(Environment.getExternalStoragePublicDirectory(
            if (suffix == ".mp4") Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES), "ColorByNumber")
        dir.mkdirs()
        return File(dir, "IMG_" + System.currentTimeMillis() + suffix)
    }
    @Volatile var lastClickTime: Long = -1L               // id of the work awaiting a reward
    fun setSharedWorkName(name: String) { sharedWorkName = name }
    private var homeRebuildPending = false
    fun isHomeRebuildPending() = homeRebuildPending
    fun setHomeRebuildPending(pending: Boolean) { homeRebuildPending = pending }
    private var inBackground = false
    fun isInBackground() = inBackground
    fun setInBackground(v: Boolean) { inBackground = v }
    private var interstitialIntervalSeconds = 0L
    fun getInterstitialIntervalSeconds() = interstitialIntervalSeconds
    fun setInterstitialIntervalSeconds(seconds: Long) { interstitialIntervalSeconds = seconds }
    /**
     * Set from elapsedRealtime, which counts from boot, when the object is first used, not when
     * the process starts; setLaunchTime replaces it.
     */
    private var launch = SystemClock.elapsedRealtime()
    fun getLaunchTime() = launch
    fun setLaunchTime(t: Long) { launch = t }
    var isReviewed = false                                 // AppUtils.isReviewed (FeaturedSync)
    /**
     * On success finishWrite puts the new content in place of the old. On any Throwable, failWrite
     * drops the partial write so the old file stays, and the error is thrown on.
     */
    fun writeAtomically(file: AtomicFile, block: (FileOutputStream) -> Unit) {
        val out = file.startWrite()
        try { block(out); file.finishWrite(out) } catch (e: Throwable) { file.failWrite(out); throw e }
    }
}

fun logDebug(msg: String) = AppUtils.logDebug(msg)
/**
 * The JvmName is needed because String.logDebug() and logDebug(String) compile to the same JVM
 * signature in this file; the other …Ext names below avoid the same clash.
 */
@JvmName("logDebugExt") fun String.logDebug() = AppUtils.logDebug(this)
fun logError(msg: String) = AppUtils.logError(msg)
fun logWarning(msg: String) = AppUtils.logWarning(msg)
fun runSafely(block: () -> Unit) = AppUtils.runSafely(block)
/**
 * Each call starts a new thread at once; nothing pools or limits them.
 */
fun runInBackground(block: () -> Unit): Thread = thread(block = block)

fun getAppPrefs(context: Context) = AppUtils.getAppPrefs(context)
fun getDefaultPrefs(context: Context) = AppUtils.getDefaultPrefs(context)
/**
 * The getter needs its own JVM name because getAppPrefs(Context) already exists as a function
 * here; the same holds for defaultPrefs.
 */
val Context.appPrefs: SharedPreferences @JvmName("appPrefsOf") get() = AppUtils.getAppPrefs(this)
val Context.defaultPrefs: SharedPreferences @JvmName("defaultPrefsOf") get() = AppUtils.getDefaultPrefs(this)
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    // With commit the write happens now, on the calling thread; otherwise apply queues it.
    val editor = edit(); editor.action(); if (commit) editor.commit() else editor.apply()
}
fun savePreference(context: Context, key: String, value: Boolean = true) = AppUtils.savePreference(context, key, value)
fun runOnce(context: Context, key: String, action: () -> Unit) = runOnce(context, key, true, action)
/**
 * Once key is true, action never runs again. With markNow the key is set before action, so an
 * action that throws still counts as done; with markNow false, action runs on every call until the
 * caller sets key itself.
 */
fun runOnce(context: Context, key: String, markNow: Boolean, action: () -> Unit) {
    val prefs = getAppPrefs(context)
    if (prefs.getBoolean(key, false)) return
    if (markNow) prefs.edit().putBoolean(key, true).apply()
    action()
}
@JvmName("runOnceExt") fun Context.runOnce(key: String, markNow: Boolean = true, action: () -> Unit) = runOnce(this, key, markNow, action)
fun isNetworkAvailable(context: Context) = AppUtils.isNetworkAvailable(context)
@JvmName("isNetworkAvailableExt") fun Context.isNetworkAvailable() = AppUtils.isNetworkAvailable(this)

fun String.toUri(isFile: Boolean = false): Uri = AppUtils.toUri(this, isFile)
fun openUriStream(uri: Uri, context: Context) = AppUtils.openUriStream(uri, context)
@JvmName("openUriStreamExt") fun Uri.openUriStream(context: Context) = AppUtils.openUriStream(this, context)
fun decryptStream(input: InputStream) = AppUtils.decryptStream(input)
@JvmName("decryptStreamExt") fun InputStream.decryptStream() = AppUtils.decryptStream(this)
fun ByteArray.decrypt(): ByteArray = this
fun toCompatStream(input: InputStream) = AppUtils.toCompatStream(input)
@JvmName("toCompatStreamExt") fun InputStream.toCompatStream() = AppUtils.toCompatStream(this)
fun getImageSizeSuffix(): String = ""
/**
 * Fills a new MemoryInfo with the system's figures as they are at the time of the call.
 */
fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    .also { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }

@Volatile var langJson: JSONObject? = null
/**
 * The name in the language of the device, from langJson ({ "<name>": { "<language>": "<text>" } });
 * the "^N" of a cycle copy is dropped, and a name without a translation stays as it is.
 */
fun localize(name: String): String {
    // "rose^2" gives the key "rose"; a name with no '^' is its own key.
    val key = name.substringBefore('^')
    // With {"rose":{"de":"Rose"}}, "rose" gives "Rose" on a German device. A missing language
    // falls back to key through optString, and a missing name falls back to key through the elvis.
    return langJson?.optJSONObject(key)?.optString(Locale.getDefault().language, key) ?: key
}
fun AtomicFile.writeAtomically(block: (FileOutputStream) -> Unit) = AppUtils.writeAtomically(this, block)
/**
 * The reverse of localize's cut: "rose".withSuffix(2) is "rose^2", which localize reads back as
 * "rose".
 */
fun String.withSuffix(index: Int): String = this + '^' + index
val Activity.isFinishOrDestroyed: Boolean
    get() = isFinishing || Build.VERSION.SDK_INT >= 17 && isDestroyed
/**
 * The mailto: URI carries no address, subject or body.
 */
fun Context.createFeedbackIntent(): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
/** Writes to the makers by e-mail, or says that no mail app is there. */
fun Activity.sendFeedback() {
    val intent = createFeedbackIntent()
    // With no app for mailto, startActivity would throw ActivityNotFoundException, so a toast is
    // shown instead.
    if (packageManager.resolveActivity(intent, 0) == null)
        Toast.makeText(this, R.string.no_email_client, Toast.LENGTH_SHORT).show()
    else
        startActivity(intent)
}
fun createMarketIntent(context: Context): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))

var sharedWorkName: String = ""                   // "" = none
var lastClickTime: Long
    get() = AppUtils.lastClickTime
    set(v) { AppUtils.lastClickTime = v }
/**
 * The JvmName is needed because the setter of lastClickTime already compiles to
 * setLastClickTime(long).
 */
@JvmName("assignLastClickTime") fun setLastClickTime(id: Long) { lastClickTime = id }
var interstitialIntervalSeconds: Long
    get() = AppUtils.getInterstitialIntervalSeconds()
    set(v) = AppUtils.setInterstitialIntervalSeconds(v)
var currentActivity: Activity? = null
fun isInBackground() = AppUtils.isInBackground()
fun setHomeRebuildPending(pending: Boolean) = AppUtils.setHomeRebuildPending(pending)
private var muted = false
fun setMuted(m: Boolean) { muted = m }             // a second "refresh after subscribing" flag
private var rateDialogPending = false
fun isRateDialogPending() = rateDialogPending
fun setRateDialogPending(v: Boolean) { rateDialogPending = v }
private var giftOfferPending = false
fun isGiftOfferPending() = giftOfferPending
fun setGiftOfferPending(v: Boolean) { giftOfferPending = v }
private var limitOfferPending = false
fun isLimitOfferPending() = limitOfferPending
fun setLimitOfferPending(v: Boolean) { limitOfferPending = v }
private var noAdsDialogPending = false
fun isNoAdsDialogPending() = noAdsDialogPending
fun setNoAdsDialogPending(v: Boolean) { noAdsDialogPending = v }
private var backInterstitialPending = false
fun isBackInterstitialPending() = backInterstitialPending
fun setBackInterstitialPending(v: Boolean) { backInterstitialPending = v }
private var subscribePromptPending = false
fun isTipsEnabled() = subscribePromptPending
fun setTipsEnabled(v: Boolean) { subscribePromptPending = v }
private var premiumFlag = false                    // a process flag: PurchaseStore holds what was bought
fun isPremium() = premiumFlag
fun setPremium(v: Boolean) { premiumFlag = v }
