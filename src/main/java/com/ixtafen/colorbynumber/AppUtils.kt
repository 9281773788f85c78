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
import com.facebook.drawee.view.SimpleDraweeView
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

private const val TAG = "ColorByNumber"

/**
 * The app's helpers. Callers reach them as AppUtils2.x, as AppUtils.x and as plain calls: the
 * members live here and the top-level functions below hand on to them. decrypt and decryptStream
 * hand the bytes on unchanged.
 */
object AppUtils2 {
    fun logDebug(msg: String) { Log.d(TAG, msg) }
    fun logWarning(msg: String) { Log.w(TAG, msg) }
    fun logError(msg: String) { Log.e(TAG, msg) }
    fun runSafely(block: () -> Unit) { try { block() } catch (t: Throwable) { t.printStackTrace() } }
    fun getAppPrefs(context: Context): SharedPreferences = context.getSharedPreferences("main", Context.MODE_PRIVATE)
    fun getDefaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    fun savePreference(context: Context, key: String, value: Boolean = true) { getAppPrefs(context).edit().putBoolean(key, value).apply() }
    fun isNetworkAvailable(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
    fun toUri(s: String, isFile: Boolean = false): Uri = if (isFile) Uri.fromFile(File(s)) else Uri.parse(s)
    fun openUriStream(uri: Uri, context: Context): InputStream = when (uri.scheme) {
        "http", "https" -> URL(uri.toString()).openStream()
        "zip" -> { // zip:/<entry> inside filesDir/data/<entry before '.', minus "-color"> (Work.isConfigExist rule)
            val entry = uri.path!!.substring(1)
            val zip = ZipFile(File(workDataDir(context), entry.substringBefore('.').replace("-color", "")))
            object : FilterInputStream(zip.getInputStream(zip.getEntry(entry))) { override fun close() { super.close(); zip.close() } }
        }
        "asset" -> context.assets.open(uri.path!!.removePrefix("/"))
        null, "file" -> FileInputStream(uri.path!!)
        else -> context.contentResolver.openInputStream(uri)!!
    }
    fun decryptStream(input: InputStream): InputStream = input
    fun toCompatStream(input: InputStream): InputStream = input
    fun isLowMemory(context: Context): Boolean = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
    fun createImageFile(context: Context, suffix: String): File {
        val dir = File(Environment.getExternalStoragePublicDirectory(
            if (suffix == ".mp4") Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES), "ColorByNumber")
        dir.mkdirs()
        return File(dir, "IMG_" + System.currentTimeMillis() + suffix)
    }
    @Volatile var lastClickTime: Long = -1L               // id of the work awaiting a reward
    fun setCurrentLanguage(name: String) { currentLanguage = name }
    private var soundOn = false                            // "rebuild home after subscription"
    fun isSoundOn() = soundOn
    fun setSoundOn(on: Boolean) { soundOn = on }
    private var vibrating = false                          // "went to background"
    fun isVibrating() = vibrating
    fun setVibrating(v: Boolean) { vibrating = v }
    private var elapsed = 0L                               // idle interstitial interval, seconds
    fun getElapsedTime() = elapsed
    fun setElapsedTime(seconds: Long) { elapsed = seconds }
    private var launch = SystemClock.elapsedRealtime()
    fun getLaunchTime() = launch
    fun setLaunchTime(t: Long) { launch = t }
    var isReviewed = false                                 // AppUtils.isReviewed (FeaturedSync)
    fun writeAtomically(file: AtomicFile, block: (FileOutputStream) -> Unit) {
        val out = file.startWrite()
        try { block(out); file.finishWrite(out) } catch (e: Throwable) { file.failWrite(out); throw e }
    }
}
typealias AppUtils = AppUtils2

fun logDebug(msg: String) = AppUtils2.logDebug(msg)
@JvmName("logDebugExt") fun String.logDebug() = AppUtils2.logDebug(this)
fun logError(msg: String) = AppUtils2.logError(msg)
fun logWarning(msg: String) = AppUtils2.logWarning(msg)
fun warn(msg: String) = AppUtils2.logWarning(msg)
fun runSafely(block: () -> Unit) = AppUtils2.runSafely(block)
fun runInBackground(block: () -> Unit): Thread = thread(block = block)

fun getAppPrefs(context: Context) = AppUtils2.getAppPrefs(context)
fun getDefaultPrefs(context: Context) = AppUtils2.getDefaultPrefs(context)
val Context.appPrefs: SharedPreferences @JvmName("appPrefsOf") get() = AppUtils2.getAppPrefs(this)
val Context.defaultPrefs: SharedPreferences @JvmName("defaultPrefsOf") get() = AppUtils2.getDefaultPrefs(this)
inline fun SharedPreferences.edit(commit: Boolean = false, action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit(); editor.action(); if (commit) editor.commit() else editor.apply()
}
fun savePreference(context: Context, key: String, value: Boolean = true) = AppUtils2.savePreference(context, key, value)
fun runOnce(context: Context, key: String, action: () -> Unit) = runOnce(context, key, true, action)
fun runOnce(context: Context, key: String, markNow: Boolean, action: () -> Unit) {
    val prefs = getAppPrefs(context)
    if (prefs.getBoolean(key, false)) return
    if (markNow) prefs.edit().putBoolean(key, true).apply()
    action()
}
@JvmName("runOnceExt") fun Context.runOnce(key: String, markNow: Boolean = true, action: () -> Unit) = runOnce(this, key, markNow, action)
fun isNetworkAvailable(context: Context) = AppUtils2.isNetworkAvailable(context)
@JvmName("isNetworkAvailableExt") fun Context.isNetworkAvailable() = AppUtils2.isNetworkAvailable(this)

fun String.toUri(isFile: Boolean = false): Uri = AppUtils2.toUri(this, isFile)
fun parseUri(s: String): Uri = Uri.parse(s)
fun openUriStream(uri: Uri, context: Context) = AppUtils2.openUriStream(uri, context)
@JvmName("openUriStreamExt") fun Uri.openUriStream(context: Context) = AppUtils2.openUriStream(this, context)
fun Uri.openStream(context: Context) = AppUtils2.openUriStream(this, context)
fun decryptStream(input: InputStream) = AppUtils2.decryptStream(input)
@JvmName("decryptStreamExt") fun InputStream.decryptStream() = AppUtils2.decryptStream(this)
fun ByteArray.decrypt(): ByteArray = this
fun toCompatStream(input: InputStream) = AppUtils2.toCompatStream(input)
@JvmName("toCompatStreamExt") fun InputStream.toCompatStream() = AppUtils2.toCompatStream(this)
fun getImageSizeSuffix(): String = ""
fun getMemoryInfo(context: Context): ActivityManager.MemoryInfo = ActivityManager.MemoryInfo()
    .also { (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it) }

@Volatile var langJson: JSONObject? = null
@JvmName("assignLangJson") fun setLangJson(json: JSONObject) { langJson = json }
/**
 * The name in the language of the device, from langJson ({ "<name>": { "<language>": "<text>" } });
 * the "^N" of a cycle copy is dropped, and a name without a translation stays as it is.
 */
fun localize(name: String): String {
    val key = name.substringBefore('^')
    return langJson?.optJSONObject(key)?.optString(Locale.getDefault().language, key) ?: key
}
fun AtomicFile.writeAtomically(block: (FileOutputStream) -> Unit) = AppUtils2.writeAtomically(this, block)
fun String.withSuffix(index: Int): String = this + '^' + index
fun SimpleDraweeView.setImageUri(uri: Uri) = setImageURI(uri)
@JvmName("setImageUriOf") fun setImageUri(view: SimpleDraweeView, uri: Uri) = view.setImageURI(uri)
val Activity.isFinishOrDestroyed: Boolean
    @JvmName("isFinishOrDestroyedProp") get() = isFinishing || Build.VERSION.SDK_INT >= 17 && isDestroyed
fun Activity.isFinishOrDestroyed(): Boolean = isFinishOrDestroyed
fun Context.createFeedbackIntent(): Intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
/** Writes to the makers by e-mail, or says that no mail app is there. */
fun Activity.sendFeedback() {
    val intent = createFeedbackIntent()
    if (packageManager.resolveActivity(intent, 0) == null)
        Toast.makeText(this, R.string.no_email_client, Toast.LENGTH_SHORT).show()
    else
        startActivity(intent)
}
fun createMarketIntent(context: Context): Intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))

var currentLanguage: String = ""                  // name of the work opened from Share; "" = none
var lastClickTime: Long
    get() = AppUtils2.lastClickTime
    set(v) { AppUtils2.lastClickTime = v }
@JvmName("assignLastClickTime") fun setLastClickTime(id: Long) { lastClickTime = id }
var elapsedTime: Long
    get() = AppUtils2.getElapsedTime()
    set(v) = AppUtils2.setElapsedTime(v)
var currentActivity: Activity? = null
fun isVibrating() = AppUtils2.isVibrating()
fun setSoundOn(on: Boolean) = AppUtils2.setSoundOn(on)
private var muted = false
fun setMuted(m: Boolean) { muted = m }             // a second "refresh after subscribing" flag
private var rateDialogPending = false
fun isLoading() = rateDialogPending
fun setLoading(v: Boolean) { rateDialogPending = v }
private var giftOfferPending = false
fun isForeground() = giftOfferPending
fun setForeground(v: Boolean) { giftOfferPending = v }
private var limitOfferPending = false
fun isInitialized() = limitOfferPending
fun setInitialized(v: Boolean) { limitOfferPending = v }
private var noAdsDialogPending = false
fun isHintShown() = noAdsDialogPending
fun setHintShown(v: Boolean) { noAdsDialogPending = v }
private var backInterstitialPending = false
fun isNightMode() = backInterstitialPending
fun setNightMode(v: Boolean) { backInterstitialPending = v }
private var subscribePromptPending = false
fun isTipsEnabled() = subscribePromptPending
fun setTipsEnabled(v: Boolean) { subscribePromptPending = v }
private var premiumFlag = false                    // a process flag: PurchaseStore holds what was bought
fun isPremium() = premiumFlag
fun setPremium(v: Boolean) { premiumFlag = v }
