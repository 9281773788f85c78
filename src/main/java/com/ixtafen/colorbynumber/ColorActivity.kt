/*
 * Runs the paint-by-number screen for one Work, which onCreate loads from the database using the
 * id passed by launchById or launchWork. Setup reads the sound, subscription, palette and hint
 * state from preferences, then loads the Work off the main thread through loadWork. Online
 * parameters choose the banner, interstitial and timed-ad settings. Paint callbacks
 * (onProgressChanged, onNumberCompleted, onBusyChanged, onMatrixChanged) drive the completion UI,
 * the counters stored in appPrefs and the pending offer dialogs. Timed ad runnables are posted on
 * uiHandler, removed in onPause and posted again in onResume through resumeAdPending.
 * ColorCircleAdapter holds the numbered colors and PaletteAdapter holds free colors read from an
 * asset file.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.graphics.ColorUtils
import android.support.v4.view.ViewCompat
import android.support.v4.view.animation.FastOutLinearInInterpolator
import android.support.v4.view.animation.LinearOutSlowInInterpolator
import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alphab.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.ew.sdk.SDKAgent
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.paletteAvaible
import com.ixtafen.nopaint.PaintView
import com.ixtafen.nopaint.TouchMatrixController
import com.inapp.nopaint.DeviceUtils
import kotlinx.android.synthetic.main.activity_color.*
import java.io.File
import java.lang.ref.WeakReference
import java.util.Timer
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Also serves as the paint view's listener, the intercept layout's callback and the zoom matrix
 * listener, so all of these report back into this activity's state.
 */
class ColorActivity : BillingActivity(true), PaintView.PaintListener,
        InterceptConstraintLayout.Callback, TouchMatrixController.MatrixListener {

    /**
     * Set in onCreate from the database row named by the EXTRA_ID extra; it is read by the load
     * thread, by onBackPressed and by the palette check.
     */
    internal lateinit var work: Work
    internal var loading = false
    var colorAdapter: ColorCircleAdapter? = null

    /**
     * Hint balance for non-subscribers; 3 is the default when appPrefs has no "hints" entry yet.
     */
    private var hints = 3
    private var premium = false
    /**
     * When true, onResume restarts the polling hint timer; it is set when the balance is empty and
     * no free rewarded ad is loaded.
     */
    internal var hintTimerPending = false
    internal var paletteEnabled = false
    internal var soundOn  = false
    private var finishing = false
    private var leavingApp = false
    internal var fitScreenPending = false
    internal var loadingPending = false
    internal var loadingOverlay = false
    /**
     * When set, onResume grants 3 hints once and clears the flag.
     */
    internal var pendingHintReward = false
    /**
     * Marks that the timed ad runnable was removed before it ran, so onResume posts it again with
     * the same delay.
     */
    private var resumeAdPending = false
    internal var paused = false
    internal var dialogShowing = false
    internal var finishOnStop = false
    private var adHintVisible = false
    internal var colorComplete = false
    internal var adFree = false
    private var videoTipsEnabled = false
    private var rewardFlag = false
    private var firstProgress = true
    private var resumeMusic = false
    private var autoFillVisible = false
    private var tipCounter = 0
    /**
     * Value of the "video_tips" online parameter; it stays 0 when that value is missing or not a
     * number.
     */
    private var videoTipDelay = 0L
    /**
     * Delay of the timed ad in milliseconds, worked out in onCreate as the "ad_time" seconds times
     * 1000.
     */
    private var adDelayMillis = 0L
    /**
     * Set to 2 after the ad hint is tapped, to 3 when the palette ad is requested and to -1 when
     * the ad dialog opens.
     */
    internal var rewardState = 1
    /**
     * Index into soundIds; 0 means sound is off and any value above 0 turns it on.
     */
    internal var soundIndex = 0
    private var checkDetailAd = true
    private var checkFinishActivity = true

    internal var player: MediaPlayer? = null
    internal val uiHandler = Handler()
    private var adRunnable: Runnable? = null
    private var adDialogRunnable: Runnable? = null
    /**
     * Holds the ad runnable while it is posted, so cancelAdRunnable can remove it and onResume can
     * repost it.
     */
    private var pendingRunnable: Runnable? = null
    internal var hintTimer: Timer? = null
    internal var snapshotFile: File? = null
    /**
     * Background thread started by loadWork; onDestroy interrupts it if the paint view never
     * finished loading.
     */
    internal var loadThread: Thread? = null

    /**
     * Slot 0 is only a placeholder for "off". onCreate reads max(1, soundIndex), so the player is
     * always built on a real track, for example index 0 gives sound_1.
     */
    internal val soundIds = arrayOf(0, R.raw.sound_1, R.raw.sound_2, R.raw.sound_3, R.raw.sound_4, R.raw.sound_5, R.raw.sound_6, R.raw.sound_7, R.raw.sound_8, R.raw.sound_9, R.raw.sound_10)

    /**
     * Both receivers are registered in onCreate for non-subscribers only and are unregistered in
     * onDestroy.
     */
    private val adErrorReceiver = AdErrorReceiver(this)
    private val adRewardReceiver = AdRewardReceiver(this)

    /**
     * The default argument is the current balance. A non-subscriber whose balance is empty, or
     * whose selected color is finished, gets a check for a loaded "free" rewarded ad. If none is
     * loaded, the timer keeps polling for one.
     */
    internal fun updateHintCount(count: Int = hints) {
        hintCount.isSelected = false
        hintCount.text = if (hintCount.isSelected) "AD" else "$count"
        hint.isEnabled = true
        hintCount.isEnabled = hint.isEnabled
        if ((count == 0 || colorComplete) && !premium) {
            val hasAd = hasRewardedAd("free")
            hintCount.isEnabled = true
            hint.isEnabled = true
            if (!hasAd) {
                hintTimerPending = true
                startHintTimer()
            }
        }
    }

    /**
     * Blocks touches and shows progress while a rewarded video is requested. If none is shown, the
     * overlay is removed at once; otherwise onResume removes it.
     */
    internal fun requestRewardedVideo(placement: String = SDKAgent.PAGE_PAUSE): Boolean {
        loadingPending = true
        loadingOverlay = true
        interceptLayout.intercept = true
        progress.visibility = View.VISIBLE
        // When a video is requested, the timed ad is removed so it cannot fire on top of the
        // video; cancelAdRunnable marks it to be reposted in onResume.
        val requested = showRewardedVideo(placement)
        if (requested) {
            cancelAdRunnable()
        } else {
            loadingOverlay = false
            interceptLayout.intercept = false
            progress.visibility = View.GONE
        }
        return requested
    }

    /**
     * The loading flag makes onBackPressed ignore further presses. SaveWorkTask runs on a new
     * thread and gets the show flag and the follow-up action.
     */
    private fun showLoading(show: Boolean = false, action: (() -> Unit)? = null) {
        loading = true
        interceptLayout.intercept = true
        progress.visibility = View.VISIBLE
        thread(block = SaveWorkTask(this, show, action))
    }

    private fun startHintTimer() {
        // The old timer is cancelled first, so only one timer polls at a time.
        hintTimer?.cancel()
        hintTimer = Timer().apply {
            // ColorWaitTask runs on the Timer's own thread, first after 2 seconds and then every 8
            // seconds.
            scheduleAtFixedRate(ColorWaitTask(this@ColorActivity, "free"), 2 * 1000, 8 * 1000)
        }
    }

    /**
     * Subscribers only store the value, with no label update and no persistence. A negative value
     * is ignored, so a non-subscriber can't go below zero. Otherwise the label is refreshed before
     * the field changes, and the value is saved under "hints". For example, using the last hint
     * stores 0, which sets off the rewarded-ad check in updateHintCount.
     */
    private fun setHints(hints: Int) {
        if (premium) {
            this.hints = hints
            return
        }
        if (hints < 0) return

        updateHintCount(hints)
        this.hints = hints
        appPrefs.edit {
            putInt("hints", hints)
        }
    }

    /**
     * Sends an analytics event only when completeCount is exactly 1, 5 or 10; every other count
     * sends nothing.
     */
    private fun trackAdjustEvent(completeCount: Int) {
        when (completeCount) {
            1 -> Adjust.trackEvent(AdjustEvent("gevqqi"))
            5 -> Adjust.trackEvent(AdjustEvent("4i7dpr"))
            10 -> Adjust.trackEvent(AdjustEvent("82ivos"))
        }
    }

    private fun setPaletteVisible(show: Boolean) {
        // palette.isSelected records whether the palette is open; onBackPressed and onClick read
        // it.
        palette.isSelected = show
        if (show) {
            // The container first moves down by its own height, out of view, and then slides up to
            // 0 in 180 ms.
            val size = paletteContainer.height
            paletteContainer.translationY = size.toFloat()
            paletteContainer.animate()
                    .setInterpolator(LinearOutSlowInInterpolator())
                    .setDuration(180)
                    .translationY(0f)
                    .setListener(PaletteShowListener(this))
                    .start()
        } else {
            // Hiding reverses the slide and moves the container down by its height in 180 ms.
            paletteContainer.animate()
                    .setInterpolator(FastOutLinearInInterpolator())
                    .setDuration(180)
                    .translationY(paletteContainer.height.toFloat())
                    .setListener(PaletteHideListener(this))
                    .start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color)

        val id = intent.getLongExtra("EXTRA_ID", -1)
        // With no id in the extras, -1 is returned, and the activity finishes before any other
        // state is touched.
        if (id == -1L) {
            finish()
            return
        }
        // The !! throws if no row has this id.
        work = AppDatabase.getInstance(this).workDao().findById(id)!!

        soundIndex = defaultPrefs.getInt(getString(R.string.key_sound_index), 0)
        soundOn = soundIndex > 0
        player = MediaPlayer.create(applicationContext, soundIds[max(1, soundIndex)]).apply {
            setAudioStreamType(AudioManager.STREAM_MUSIC)
        }
        sound.isSelected = soundOn

        premium = PurchaseStore.getInstance(this@ColorActivity).isSubscribed

        // A subscriber gets the palette through disableHints. On a low-end device a non-subscriber
        // gets it only when the Work allows it or when the key_palette preference is set. On any
        // other device the palette is always on.
        if (premium) {
            disableHints()
        } else if (DeviceUtils.isLowEndDevice()) {
            paletteEnabled = work.paletteAvaible() || appPrefs.getBoolean(getString(R.string.key_palette), false)
        } else {
            paletteEnabled = true
        }

        paletteContainer.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        paletteContainer.adapter = PaletteAdapter(this)

        fitScreen.isEnabled = false

        // Reads the saved balance, with the field's current value 3 as the default, and refreshes
        // the label through setHints.
        setHints(appPrefs.getInt("hints", hints))

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        interceptLayout.setCallback(this)
        // initPaintView blocks touches through interceptLayout until the paint view has loaded.
        initPaintView()
        runOnce("tutorial", action = TutorialAction(this))

        if (!premium) {
            // Ads count as off when the "no_ad_version" online value equals this version string,
            // or when the store reports premium.
            val isNoAd = "2.1.1" == SDKAgent.getOnlineParam("no_ad_version") || PurchaseStore.getInstance(this).isPremium
            SDKAgent.getOnlineParam("banner_ad")
            val bannerVisible = !PurchaseStore.getInstance(this).isPremium
            adPlaceHolder.visibility = if (bannerVisible) View.VISIBLE else View.GONE

            loadAd(bannerVisible, false)

            val interstitialAd = SDKAgent.getOnlineParam("interstitial_ad")
            // The interstitial interval is changed only when the online value exists and ads are
            // not off.
            if (!TextUtils.isEmpty(interstitialAd) && !isNoAd) {
                // A blank or non-numeric online value keeps the current interval.
                interstitialIntervalSeconds = interstitialAd.trim().toLongOrNull() ?: interstitialIntervalSeconds
            }

            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(adRewardReceiver, IntentFilter("ACTION_AD_REWARD"))
            LocalBroadcastManager.getInstance(this)
                    .registerReceiver(adErrorReceiver, IntentFilter("ACTION_AD_ERROR"))

            // An empty balance makes the first onResume start polling for a free rewarded ad.
            hintTimerPending = hints <= 0

            val adTime = SDKAgent.getOnlineParam("ad_time")
            var delaySeconds = 0L
            if (!TextUtils.isEmpty(adTime) && !isNoAd) {
                delaySeconds = adTime.trim().toLongOrNull() ?: delaySeconds
            }

            // For example, an "ad_time" value of "30" posts ShowAdRunnable once after 30000 ms. It
            // is recorded in pendingRunnable so that onPause can remove it.
            if (!adFree && delaySeconds > 0L) {
                adRunnable = ShowAdRunnable(this)
                adDelayMillis = delaySeconds * 1000
                uiHandler.postDelayed(adRunnable, adDelayMillis)
                pendingRunnable = adRunnable
            }

            val videoTips = SDKAgent.getOnlineParam("video_tips")
            if (!TextUtils.isEmpty(videoTips) && !isNoAd) {
                videoTipDelay = videoTips.trim().toLongOrNull() ?: videoTipDelay
            }
            videoTipsEnabled = !isNoAd
        }

        ViewCompat.setBackground(adHint, WaveLoadingDrawable())

        autoFillVisible = false
        if (autoFillVisible) {
            auto2.visibility = View.VISIBLE
            fillAll.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        // Until the paint view is ready, every click other than back is ignored.
        if (!colorView.inited && v.id != R.id.back) return
        when (v.id) {
            R.id.auto2 -> colorView.toggleAutoFill()
            R.id.fillAll -> colorView.fillAll(colorAdapter!!.selectedColor)
            R.id.adHint -> {
                // Pending ad runnables are cleared before the rewarded video, so no scheduled ad
                // shows up over it.
                cancelPendingRunnables()
                rewardState = 2
                Adjust.trackEvent(AdjustEvent("xrvt1b"))
                requestRewardedVideo()
                hideAdHint()
            }
            // A finished color or an empty non-subscriber balance opens the toast or the refill
            // dialog. Otherwise a hint is charged only when colorView.showHint() returns true.
            R.id.hint -> if (colorComplete || (!premium && hints <= 0)) {
                if (colorComplete) {
                    // Only a short toast is shown; no hint is used.
                    Toast.makeText(this, "当前选中颜色已全部填完", Toast.LENGTH_SHORT).show()
                } else {
                    // An online value of "1" picks the dialog with four price buttons; any other
                    // value picks the simpler dialog with only a watch-ad button.
                    val payEstimate = SDKAgent.getOnlineParam("pay_estimate") == "1"

                    val layoutId = if (payEstimate) R.layout.dialog_hint else R.layout.dialog_hint2
                    val view = layoutInflater.inflate(layoutId, null)
                    val dialog = AlertDialog.Builder(this, R.style.RateDialog)
                            .setView(view).create()
                    view.findViewById<View>(R.id.close).setOnClickListener(
                            DismissDialogClickListener(dialog)
                    )
                    if (payEstimate) {
                        val prices = arrayOf<View>(
                                view.findViewById(R.id.price1), view.findViewById(R.id.price2),
                                view.findViewById(R.id.price3), view.findViewById(R.id.price4)
                        )
                        // These are the product ids that onPurchasesUpdated maps to hint amounts;
                        // index i of prices buys ids[i].
                        val ids = arrayOf(6, 7, 8, 9)
                        // With no "free" rewarded ad loaded, both the tip and the watch-ad button
                        // are hidden.
                        if (!hasRewardedAd("free")) {
                            view.findViewById<View>(R.id.tips1).visibility = View.GONE
                            view.findViewById<View>(R.id.watchAd).visibility = View.GONE
                        } else {
                            view.findViewById<View>(R.id.watchAd).setOnClickListener(FreeUnlockClickListener(this))
                        }
                        prices.forEachIndexed { index, priceView ->
                            priceView.setOnClickListener(HintPriceClickListener(this, ids, index, dialog))
                        }
                    } else {
                        val watchAd = view.findViewById<View>(R.id.watchAd)
                        // The button is disabled, not hidden, when no "free" rewarded ad is
                        // loaded.
                        watchAd.isEnabled = hasRewardedAd("free")
                        watchAd.setOnClickListener(FreeUnlockTapListener(this))
                    }

                    dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
                    dialog.show()
                }
            } else {
                if (colorView.showHint()) {
                    if (!premium) {
                        setHints(hints - 1)
                    }
                }
            }
            // Subscribers and palette-enabled users toggle the palette sheet; all others get the
            // upsell dialog.
            R.id.palette -> if (premium || paletteEnabled) {
                setPaletteVisible(paletteContainer.visibility != View.VISIBLE)
            } else {
                showColorsDialog()
            }
            R.id.fitScreen -> {
                // The button stays disabled while the zoom resets; onMatrixChanged turns it back
                // on only once fitScreenPending is true.
                fitScreen.isEnabled = false
                colorView.resetZoom()
                uiHandler.postDelayed(FitScreenRunnable(this), 600)
            }
            R.id.sound -> showSoundsDialog()
            R.id.hatching -> showTexturesDialog()
            R.id.done, R.id.animationView -> {
                val action = ShareColorAction(this)
                // Unsaved changes are saved first and the share action runs after the save;
                // otherwise the action runs at once.
                if (colorView.modified) {
                    showLoading(true, action)
                } else {
                    action()
                }
            }
            else -> super.onClick(v)
        }
    }

    /**
     * Clears paused and removes a posted ad dialog. A posted ad runnable is removed only while the
     * activity isn't in its finishing state, and is then marked for reposting in onResume. The
     * return value tells whether the ad runnable was removed.
     */
    private fun cancelPendingRunnables(): Boolean {
        var cancelled = false
        paused = false
        if (adDialogRunnable != null) {
            uiHandler.removeCallbacks(adDialogRunnable)
            adDialogRunnable = null
        }
        if (adRunnable != null && !finishing) {
            uiHandler.removeCallbacks(adRunnable)
            cancelled = true
            resumeAdPending = true
        }
        return cancelled
    }

    internal fun showAdDialog() {
        // finishing stops timed ads from being rescheduled: cancelPendingRunnables, onResume and
        // onBusyChanged all check it.
        finishing = true
        dialogShowing = true
        val view = layoutInflater.inflate(R.layout.dialog_ad, null)
        // Not cancelable, so back presses and touches outside the dialog don't dismiss it; only
        // the ok button's listener acts.
        val dialog = AlertDialog.Builder(this, R.style.Dialog)
                .setCancelable(false)
                .setView(view)
                .create()
        view.findViewById<View>(R.id.ok).setOnClickListener(ColorPurchaseClickListener(this, dialog))

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        rewardState = -1
        dialog.show()
    }

    private fun showColorsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_colors, null)
        val video = view.findViewById<MyVideoView>(R.id.video)
        // Plays a raw resource from this package through an android.resource URI; it does not
        // start until the show listener runs.
        video.setVideoURI(Uri.parse("android.resource://$packageName/${R.raw.palette_preview}"))
        video.setAutoStart(false)

        val dialog = AlertDialog.Builder(this, R.style.Dialog)
                .setView(view).create()
        view.findViewById<View>(R.id.close).setOnClickListener(ColorsDialogCloseListener(dialog))
        view.findViewById<View>(R.id.subscribe).setOnClickListener(SubscribeAndDismissClickListener(this, dialog))
        dialog.setOnShowListener(VideoDialogShowListener(this, video))

        val watchAd = view.findViewById<View>(R.id.watch_ad)
        // Enabled only when a "color" rewarded ad is loaded.
        watchAd.isEnabled = hasRewardedAd("color")
        watchAd.setOnClickListener(WatchAdClickListener(this, "color", dialog))

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    private fun showSoundsDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_sounds, null)
        val dialog = AlertDialog.Builder(this, R.style.Dialog).setView(view).create()
        view.findViewById<View>(R.id.close).setOnClickListener(CancelDialogListener(dialog))
        view.findViewById<View>(R.id.ok).setOnClickListener(DismissDialogListener(dialog))

        val payEstimate = SDKAgent.getOnlineParam("pay_estimate") == "1"
        // The premium upsell is hidden unless the online "pay_estimate" value is "1" and the user
        // is not a subscriber.
        val hidePremium = !payEstimate || premium
        view.findViewById<View>(R.id.subscribe).setOnClickListener(SubscribeOrDismissClickListener(this, hidePremium, dialog))

        view.findViewById<View>(R.id.premium).visibility = if (hidePremium) View.GONE else View.VISIBLE

        val viewSwitcher = view.findViewById<ViewSwitcher>(R.id.viewSwitcher)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        // Mutable boxes are shared by the select listener and the dismiss listener, so the dismiss
        // listener sees the last choice. They start as "nothing picked" and the current sound
        // index.
        val selectedFlag = Ref.BooleanRef()
        selectedFlag.element = false
        val selectedSound = Ref.IntRef()
        selectedSound.element = soundIndex

        recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.HORIZONTAL, false)
        recyclerView.adapter = SoundAdapter(this, soundIndex,
                SoundSelectListener(recyclerView, this, selectedSound, selectedFlag, viewSwitcher, hidePremium),
                hidePremium)
        dialog.setOnDismissListener(SoundDismissListener(this, selectedFlag, selectedSound))

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    private fun showTexturesDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_textures, null)
        val dialog = AlertDialog.Builder(this, R.style.Dialog)
                .setView(view).create()
        view.findViewById<View>(R.id.close).setOnClickListener(CloseDialogClickListener(dialog))

        val payEstimate = SDKAgent.getOnlineParam("pay_estimate") == "1"
        val hidePremium = !payEstimate || premium
        view.findViewById<View>(R.id.premium).visibility = if (hidePremium) View.GONE else View.VISIBLE

        val textureIndex = defaultPrefs.getInt(getString(R.string.key_texture_index), 0)
        // The drawable name is built from the saved index, for example index 0 gives texture_1.
        // getIdentifier returns 0 when no such drawable exists.
        val originId = resources.getIdentifier("texture_${textureIndex + 1}", "drawable", packageName)
        val bitmap = BitmapFactory.decodeResource(resources, originId)
        val colorIndex = defaultPrefs.getInt(resources.getString(R.string.key_color_index), 0)
        // The saved color index picks an entry of the tintColors string array, which is parsed as
        // a color string.
        val color = Color.parseColor(resources.getStringArray(R.array.tintColors)[colorIndex])
        val drawable = TexturedPathDrawable(this, bitmap, color)
        view.findViewById<ImageView>(R.id.preview).setImageDrawable(drawable)

        // selections when the dialog was opened
        val initialTexture = Ref.IntRef()
        initialTexture.element = defaultPrefs.getInt(getString(R.string.key_texture_index), 0)
        val initialColor = Ref.IntRef()
        initialColor.element = defaultPrefs.getInt(getString(R.string.key_color_index), 0)
        // current selections, changed by the pickers
        val selectedTexture = Ref.IntRef()
        selectedTexture.element = initialTexture.element
        val selectedColor = Ref.IntRef()
        selectedColor.element = initialColor.element
        // Textures count as unlocked when the upsell is hidden or when the key_texture preference
        // is set.
        val isUnlocked = hidePremium || appPrefs.getBoolean(getString(R.string.key_texture), false)

        view.findViewById<RecyclerView>(R.id.textureContainer).apply {
            layoutManager = LinearLayoutManager(this@ColorActivity, RecyclerView.HORIZONTAL, false)
            adapter = ThumbnailPanel(this@ColorActivity, drawable, initialTexture.element, isUnlocked,
                    SubscribeDialogCallback(this@ColorActivity, drawable, initialTexture, isUnlocked, dialog, selectedTexture, hidePremium), hidePremium)
        }
        view.findViewById<RecyclerView>(R.id.colorContainer).apply {
            layoutManager = LinearLayoutManager(this@ColorActivity, RecyclerView.HORIZONTAL, false)
            adapter = ColorPickerAdapter(this@ColorActivity, drawable, initialColor.element, isUnlocked,
                    SubscribeDialogCallbackPlain(this@ColorActivity, drawable, initialColor, isUnlocked, dialog, selectedColor))
        }

        view.findViewById<View>(R.id.ok).setOnClickListener(CloseAlertClickListener(dialog))
        // The dismiss listener gets both the selected and the initial values, so it can tell
        // whether the texture or the color changed.
        dialog.setOnDismissListener(TextureColorDismissListener(this, selectedTexture, initialTexture, selectedColor, initialColor))
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Only the first purchase is looked at. A sku that is not a number is ignored, and a
        // numeric sku outside 6 to 9 throws.
        if (responseCode == BillingClient.BillingResponse.OK && !purchases.isNullOrEmpty()) {
            val sku = purchases[0].sku.toIntOrNull() ?: return
            // Product id to hints added, for example sku "7" on a balance of 2 gives 82.
            val priceMap = mapOf(6 to 10, 7 to 80, 8 to 200, 9 to 500)
            setHints(hints + (priceMap[sku] ?: throw IllegalStateException("")))
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a subscription bought elsewhere takes effect and
        // disableHints runs below.
        premium = PurchaseStore.getInstance(this).isSubscribed

        if (pendingHintReward) {
            pendingHintReward = false
            setHints(hints + 3)
        }

        if (hintTimerPending) {
            startHintTimer()
        }

        if (videoTipsEnabled) {
            updateTipCounter()
        }

        // Reposts the timed ad removed by onPause or by a rewarded video, using the same delay as
        // in onCreate.
        if (resumeAdPending && !finishing) {
            resumeAdPending = false
            uiHandler.postDelayed(adRunnable, adDelayMillis)
            pendingRunnable = adRunnable
        }

        // Clears the overlay left by requestRewardedVideo once the video activity returns.
        if (loadingOverlay) {
            loadingOverlay = false
            interceptLayout.intercept = false
            progress.visibility = View.GONE
        }
        loadingPending = false

        if (resumeMusic) {
            resumeMusic = false
            player?.start()
        }
        leavingApp = false
        if (premium) {
            disableHints()
        }
        // One interstitial on the first resume only, for non-premium users without adFree.
        if (checkDetailAd && !adFree && !PurchaseStore.getInstance(this).isPremium) {
            checkDetailAd = false
            showInterstitial("iv:detailpage")
        }
        // Runs on the first resume only: finishes the activity held in currentActivity if it is
        // still alive, then clears the reference.
        if (checkFinishActivity) {
            checkFinishActivity = false
            val activity = currentActivity
            if (activity != null && !activity.isFinishOrDestroyed) {
                currentActivity?.finish()
            }
            currentActivity = null
        }
    }

    override fun onMatrixChanged(matrix: Matrix, modified: Boolean) {
        // Enables the fit-screen button only after a zoom reset that set fitScreenPending.
        if (fitScreenPending) {
            fitScreenPending = false
            fitScreen.isEnabled = true
        }
    }

    override fun onBusyChanged(busy: Boolean) {
        // While paused and not finishing, a change of the paint view to idle posts the ad dialog
        // after 300 ms, provided the ad hint is hidden and an interstitial is loaded.
        if (paused && !finishing && !busy && !adHintVisible && hasInterstitial(SDKAgent.PAGE_PAUSE)) {
            adDialogRunnable = ShowAdDialogRunnable(this)
            uiHandler.postDelayed(adDialogRunnable, 300)
        }
    }

    /**
     * progress is a ratio where 1 means finished. The first callback never shows the celebration
     * or changes the rate and offer counters, because firstProgress is true only then. The
     * completion count below still goes up.
     */
    override fun onProgressChanged(progress: Float) {
        waveView.setWaterLevelRatio(progress)
        if (progress >= 1) {
            if (!firstProgress) {
                doneContainer.visibility = View.INVISIBLE
                animationView.visibility = View.VISIBLE
                animationView.setOnClickListener(AnimationClickListener(this))
                colorView.resetZoom()
                uiHandler.postDelayed(ShowCheerRunnable(this), 200)
                if (!PurchaseStore.getInstance(this@ColorActivity).isPremium) {
                    uiHandler.postDelayed(ColorSuccessRunnable(this), 200 + 250)
                }

                val prefs = appPrefs

                // doneCount starts at 1. The rate prompt is set pending once doneCount reaches 3,
                // and "rate" is stored so it is never set pending again.
                val doneCount = prefs.getInt("doneCount", 1)
                val rated = prefs.getBoolean("rate", false)
                if (!rated && doneCount >= (3)) {
                    setRateDialogPending(true)
                    prefs.edit {
                        putBoolean("rate", true)
                    }
                }
                prefs.getLong("cancelRateDate", 0)

                prefs.edit {
                    putInt("doneCount", doneCount + 1)
                }
                if (SDKAgent.getOnlineParam("pay_estimate") == "1") {
                    // The gift offer is set pending at the first counted finish, and its time is
                    // saved.
                    if (doneCount == 1) {
                        setGiftOfferPending(true)
                        prefs.edit {
                            putLong("showGiftDate", System.currentTimeMillis())
                        }
                    } else {
                        val startCount = prefs.getInt("showLimitStartCount", 0)
                        if (startCount > 0) {
                            // For example, with showLimitStartCount 4 the limit offer is checked
                            // at doneCount 9, 14, 19 and so on.
                            if ((doneCount - startCount) % 5 == 0) {
                                val lastDate = prefs.getLong("showLimitDate", 0)
                                // at most once every 12 hours
                                if (lastDate == 0L ||
                                        lastDate + 12 * 60 * 60 * 1000L - System.currentTimeMillis() <= 0) {
                                    setLimitOfferPending(true)
                                }
                            }
                        }
                    }
                }
            }
            val prefs = appPrefs
            // Counted on every callback that reports completion, including the first one.
            val completeCount = prefs.getInt("completeCount", 0) + 1

            trackAdjustEvent(completeCount)

            prefs.edit {
                putInt("completeCount", completeCount)
            }

            // The no-ads dialog needs a non-premium user, at least two completions, "showBuyNoAds"
            // not yet set and an interstitial already shown.
            if (!premium && !PurchaseStore.getInstance(this@ColorActivity).isPremium &&
                    completeCount >= 2 && !prefs.getBoolean("showBuyNoAds", false) &&
                    prefs.getBoolean(getString(R.string.key_has_show_interstitial), false)) {
                setNoAdsDialogPending(true)
            }
            percent.visibility = View.GONE
            doneContainer.findViewById<View>(R.id.done).visibility = View.VISIBLE
        } else {
            // Truncated, not rounded, for example 0.457 shows "45%".
            percent.text = "${(progress * 100).toInt()}%"
            updateTipCounter()

            // Past 60 percent, the paint view gets the adapter's user color overrides.
            if (progress > .6F && colorAdapter != null) {
                colorView.setChangeColor(colorAdapter!!.changeColors)
            }
        }
        firstProgress = false
    }

    override fun onNumberCompleted(number: Int) {
        // Moves the selection to the next color that is not done, if any.
        colorAdapter?.moveToNextColor()
    }

    override fun onOutsideTouch() {
        setPaletteVisible(false)
    }

    fun startMusic() {
        player?.isLooping = true
        player?.start()
    }

    private fun disableHints() {
        // Also sets premium, so any later setHints call just stores the value and the count label
        // stays hidden.
        premium = true
        paletteEnabled = true
        hintCount.visibility = View.GONE
    }

    /**
     * Steps in order: before loading ends the default back runs; an open palette is closed; back
     * is ignored while saving; unsaved changes are saved and then ColorExitAction runs. Otherwise
     * a Work shown only in My Works that has no snapshot is deleted before leaving.
     */
    override fun onBackPressed() {
        if (!colorView.inited) {
            super.onBackPressed()
            return
        }
        if (palette.isSelected) {
            setPaletteVisible(false)
            return
        }
        if (loading) return

        if (colorView.modified) {
            showLoading(action = ColorExitAction(this))
        } else {
            if (work.showInMyWorkOnly && work.snapshotPath == null) {
                AppDatabase.getInstance(this).workDao().delete(work)
            }
            super.onBackPressed()
        }
    }

    override fun onStop() {
        super.onStop()
        // Unsaved changes are saved while the activity is stopped; finishOnStop then finishes it.
        if (colorView.modified) {
            showLoading(true)
        }
        if (finishOnStop) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // The timer and the timed ad stop here; onResume restarts them through hintTimerPending
        // and resumeAdPending.
        hintTimer?.cancel()
        cancelAdRunnable()
        // Music is paused unless leavingApp is set, and resumeMusic tells onResume to start it
        // again.
        if (player != null && player!!.isPlaying && !leavingApp) {
            player!!.pause()
            resumeMusic = true
        }
    }

    private fun cancelAdRunnable() {
        // Only a runnable that is still posted is removed, and it is marked to be reposted.
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable)
            pendingRunnable = null
            // onResume posts the scheduled ad again.
            resumeAdPending = true
        }
    }

    override fun onDestroy() {
        // If loading never finished, the load thread is interrupted and the partial snapshot file
        // is deleted in the background.
        if (!colorView.inited) {
            runInBackground {
                try {
                    loadThread?.interrupt()
                    if (snapshotFile != null) {
                        snapshotFile?.delete()
                        snapshotFile = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // onResume may have re-read premium since onCreate registered these; unregistering one that
        // was never registered does nothing.
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(adRewardReceiver)
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(adErrorReceiver)
        // The player is reset and released, the timer cancelled and every posted runnable removed,
        // so none of them runs after destroy.
        player?.reset()
        player?.release()
        hintTimer?.cancel()
        uiHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    private fun hideAdHint() {
        // Does nothing if the hint is already hidden. Otherwise it slides right by its own width
        // over 500 ms, and the listener handles the end of the animation.
        if (!adHintVisible) return
        adHintVisible = false
        adHint.visibility = View.VISIBLE
        adHint.translationX = 0f
        val animator = adHint.animate().translationX(adHint.width.toFloat()).setDuration(500)
        animator.setListener(AdHintAnimatorListener(animator, this))
        animator.start()
    }

    private fun initPaintView() {
        colorView.setCallback(this)
        // Touches stay blocked until the paint view finishes loading.
        interceptLayout.intercept = true
        loadThread = loadWork(this)
    }

    private fun updateTipCounter() {
        // Does nothing for subscribers, while a video request is pending, or when no tip delay is
        // set.
        if (premium || loadingPending || videoTipDelay <= 0L) return
        tipCounter
    }

    companion object {
        /**
         * Shared by every launch in the process, so two launches within 1200 ms open only one
         * screen.
         */
        private var lastLaunchTime = 0L

        fun loadWork(activity: ColorActivity): Thread {
            // The load thread holds only a weak reference, so it does not keep a destroyed
            // activity alive.
            val activityRef = WeakReference(activity)
            val context = activity.applicationContext
            val work = activity.work
            return thread(block = ColorLoadTask(work, context, activityRef))
        }

        fun launchById(context: Context, id: Long) {
            // Checks the network first, then ignores id -1. For example, a second tap 500 ms after
            // the first opens nothing.
            if (!context.isNetworkAvailable()) {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
                return
            }
            if (id == -1L) {
                return
            }
            if (SystemClock.elapsedRealtime() - lastLaunchTime > 1200) {
                lastLaunchTime = SystemClock.elapsedRealtime()
                context.startActivity(Intent(context, ColorActivity::class.java)
                        .putExtra("EXTRA_ID", id))
            }
        }

        fun launchWork(context: Context, work: Work) {
            // Network is required only for a config URI that starts with "http". The !! throws if
            // the URI is null.
            if (work.configUri!!.startsWith("http") && !context.isNetworkAvailable()) {
                Toast.makeText(context, R.string.no_internet, Toast.LENGTH_SHORT).show()
                return
            }
            if (SystemClock.elapsedRealtime() - lastLaunchTime > 1200) {
                lastLaunchTime = SystemClock.elapsedRealtime()
                // Uses the Work's id, or looks the row up by name. If neither gives an id, nothing
                // opens, but the launch time has still been recorded.
                val id = work.id
                        ?: AppDatabase.getInstance(context).workDao().findByName(work.name)?.let { it.id!! }
                        ?: -1L
                if (id != -1L) {
                    context.startActivity(Intent(context, ColorActivity::class.java)
                            .putExtra("EXTRA_ID", id))
                }
            }
        }
    }

    /**
     * Shows one circle per default color, where position p stands for number p + 1. changeColors
     * maps a default color to the user's replacement, and doneColors holds finished default
     * colors. Both are keyed by color value, so equal default colors share a replacement and a
     * done state.
     */
    class ColorCircleAdapter(val activity: ColorActivity, val defaultColors: List<Int>,
                             val changeColors: MutableMap<Int, Int>,
                             val doneColors: MutableSet<Int>) :
            RecyclerView.Adapter<ColorCircleAdapter.ColorCircleViewHolder>() {

        var selectedPosition = 0
            private set
        var selectedHolder: ColorCircleViewHolder? = null
        /**
         * Updated each time the selected position is bound; the fill-all action reads it.
         */
        var selectedColor = 0

        fun selectPosition(position: Int) {
            selectedPosition = position
            activity.colorView.selectNumber(position + 1)
        }

        fun resolveColor(position: Int) = if (changeColors.containsKey(defaultColors[position]))
            changeColors[defaultColors[position]]!! else defaultColors[position]

        /**
         * Stores the replacement for the selected default color, rebinds that circle and repaints
         * it with modified false.
         */
        fun applyColor(color: Int) {
            changeColors[defaultColors[selectedPosition]] = color
            notifyItemChanged(selectedPosition)
            refreshPaint()
        }

        fun undoColor() {
            // Only an existing replacement causes a rebind and a repaint, and that repaint is
            // marked modified.
            if (changeColors.remove(defaultColors[selectedPosition]) != null) {
                notifyItemChanged(selectedPosition)
                refreshPaint(true)
            }
        }

        /**
         * Marks the current color done, then searches forward and after that backward for a color
         * that is not done. For example, with five colors, 2 selected and 3 and 4 done, the
         * forward search finds nothing and the backward search picks 1. The range then rebinds
         * positions 1 and 2.
         */
        fun moveToNextColor() {
            doneColors.add(defaultColors[selectedPosition])
            var nextColorPosition = -1
            for (i in selectedPosition + 1 until defaultColors.size) {
                if (!doneColors.contains(defaultColors[i])) {
                    nextColorPosition = i
                    break
                }
            }
            if (nextColorPosition < 0) {
                for (i in selectedPosition - 1 downTo 0) {
                    if (!doneColors.contains(defaultColors[i])) {
                        nextColorPosition = i
                        break
                    }
                }
            }
            if (nextColorPosition >= 0) {
                val oldPosition = selectedPosition
                selectPosition(nextColorPosition)
                activity.colorView.refreshTexture()
                notifyItemRangeChanged(min(oldPosition, selectedPosition), abs(selectedPosition - oldPosition) + 1)
                activity.recyclerView.scrollToPosition(selectedPosition)
            } else {
                // With no colors left, only the current circle is rebound to show it as done.
                notifyItemChanged(selectedPosition)
            }
        }

        fun refreshPaint(modified: Boolean = false) = activity.colorView.fillNumber(resolveColor(selectedPosition), modified)

        /**
         * Colors with luminance above 0.7 get black text and a light done mark; darker ones get
         * white text.
         */
        private fun isLightColor(position: Int) =
                ColorUtils.calculateLuminance(resolveColor(position)) > .7

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColorCircleViewHolder {
            return ColorCircleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_circle, parent, false))
        }

        override fun onViewRecycled(holder: ColorCircleViewHolder) {
            // Drops the reference so a recycled holder isn't kept as the selected one.
            if (holder == selectedHolder) {
                selectedHolder = null
            }
            super.onViewRecycled(holder)
        }

        override fun onBindViewHolder(holder: ColorCircleViewHolder, position: Int) {
            holder.background.isSelected = position == selectedPosition
            holder.background.setColorFilter(resolveColor(position))
            val isDone = doneColors.contains(defaultColors[position])
            holder.numberText.visibility = if (isDone) View.GONE else View.VISIBLE
            holder.animateView.visibility = View.GONE
            val lightColor = isLightColor(position)
            holder.numberText.setTextColor(if (lightColor) Color.BLACK else Color.WHITE)
            holder.numberText.text = "${(position + 1)}"
            if (position == selectedPosition) {
                selectedHolder = holder
                selectedColor = resolveColor(position)
            }
            // The original color is shown only while a replacement is set.
            holder.originColor.visibility = if (changeColors.containsKey(defaultColors[position])) View.VISIBLE else View.GONE
            holder.originColor.setColorFilter(defaultColors[position])
            holder.doneView.visibility = if (isDone) View.VISIBLE else View.GONE
            holder.doneView.isSelected = lightColor
            holder.animateView.tag = "$position"

            "position:$position done:$isDone".logDebug()

            // A new listener is set on each bind, so it always has this holder's current position.
            holder.itemView.setOnClickListener(PaletteClickListener(this, position, holder))
        }

        override fun getItemCount() = defaultColors.size

        class ColorCircleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val background: ImageView = view.findViewById(R.id.bg)
            val numberText: TextView = view.findViewById(R.id.text)
            val originColor: ImageView = view.findViewById(R.id.originColor)
            val doneView: View = view.findViewById(R.id.done)
            val animateView: ImageView = view.findViewById(R.id.animateView)
        }
    }

    class PaletteAdapter(val activity: ColorActivity) : RecyclerView.Adapter<PaletteAdapter.PaletteViewHolder>() {
        /**
         * Index 0 is white, shown with a slash; the asset colors follow it.
         */
        private val colors = mutableListOf(Color.WHITE)
        private var selectedIndex = 0
        private var selectedHolder: PaletteViewHolder? = null

        init {
            // Each line of colors.txt must be a color string that Color.parseColor accepts, or
            // building the adapter throws.
            activity.assets.open("colors.txt").use { stream ->
                stream.bufferedReader().lineSequence().forEach {
                    colors.add(Color.parseColor(it))
                }
            }
        }

        fun getSelectedHolder(): PaletteViewHolder? {
            return this.selectedHolder
        }

        fun setSelectedHolder(holder: PaletteViewHolder?) {
            this.selectedHolder = holder
        }

        fun getSelectedIndex(): Int {
            return this.selectedIndex
        }

        fun setSelectedIndex(index: Int) {
            this.selectedIndex = index
        }

        fun getColors(): List<Int> {
            return this.colors
        }

        /**
         * The indicator shows only on the selected index, with a black stroke on light colors and
         * a white one otherwise.
         */
        fun bindIndicator(indicator: ImageView, position: Int) {
            indicator.visibility = if (position == this.selectedIndex) View.VISIBLE else View.GONE
            indicator.setImageResource(if (ColorUtils.calculateLuminance(colors[position]) > .7) R.drawable.rect_stroke_black else R.drawable.rect_stroke_white)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaletteViewHolder {
            return PaletteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_palette, parent, false))
        }

        /**
         * Drops the reference so a recycled holder isn't kept as the selected one.
         */
        override fun onViewRecycled(holder: PaletteViewHolder) {
            if (holder == selectedHolder) {
                selectedHolder = null
            }
            super.onViewRecycled(holder)
        }

        override fun onBindViewHolder(holder: PaletteViewHolder, position: Int) {
            holder.colorImage.setColorFilter(colors[position])
            holder.slashView.visibility = if (position == 0) View.VISIBLE else View.GONE
            bindIndicator(holder.indicatorImage, position)

            if (position == selectedIndex) {
                selectedHolder = holder
            }

            // The listener gets the adapter, position and holder, so it can move the selection.
            holder.itemView.setOnClickListener(TabClickListener(this, position, holder))
        }

        override fun getItemCount() = colors.size

        class PaletteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val colorImage: ImageView = view.findViewById(R.id.im)
            val indicatorImage: ImageView = view.findViewById(R.id.indicator)
            val slashView: View = view.findViewById(R.id.slash)
        }
    }
}
