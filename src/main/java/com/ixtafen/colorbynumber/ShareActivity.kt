/*
 * Shows a finished coloring work and lets the user send it to another app or save it to the
 * gallery, as a JPEG or as a video. onCreate loads the Work by id from the database. For works
 * with a recorded operation order, it puts a sized ColoringDrawable behind the image view. A share
 * tap runs onClick, then showChoiceDialog, then prepareAndShare, which either renders the missing
 * file on a background thread or goes straight to dispatchShare. The rendered imageFile and
 * videoFile are cached, so repeated shares reuse them, and onDestroy deletes both. Gallery saves
 * go through SharePermissions, whose results come back through onRequestPermissionsResult.
 */
package com.ixtafen.colorbynumber

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.uri
import com.ixtafen.nopaint.ColoringDrawable
import com.ixtafen.nopaint.ColoringRenderer
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.pixplicity.sharp.Sharp
import share.social.media.SocialMedia
import java.io.File
import java.io.FileOutputStream
import kotlin.concurrent.thread

/**
 * Internal members are shared with the helper listener, action and data-source classes, which
 * receive this activity as a parameter.
 */
class ShareActivity : BaseActivity() {

    companion object {
        /**
         * When refresh is true, onCreate evicts the work's image from Fresco's cache, so a changed
         * picture is loaded again rather than shown from cache.
         */
        fun start(context: Context, id: Long, refresh: Boolean = false) {
            context.startActivity(Intent(context, ShareActivity::class.java).putExtra("EXTRA_ID", id).putExtra("EXTRA_REFRESH", refresh))
        }
    }

    /**
     * Set in onCreate with a non-null assertion, so an id with no matching row throws.
     */
    internal lateinit var work: Work
    /**
     * Selects the cached file, MIME type and suffix used by share and saveToGallery, and decides
     * which branch prepareAndShare takes.
     */
    internal var isVideo = false

    /**
     * Null until renderShareImage creates it; once set, later shares reuse the same JPEG.
     */
    private var imageFile: File? = null
    /**
     * Null until a video is encoded; prepareAndShare starts processing only while this is null.
     */
    internal var videoFile: File? = null

    /**
     * Set before opening More, so onStop closes this screen once another activity covers it.
     */
    internal var finishOnStop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        // A missing extra yields 0, which then goes to findById like any other id.
        val id = intent.getLongExtra("EXTRA_ID", 0)
        work = AppDatabase.getInstance(this).workDao().findById(id)!!
        val refresh = intent.getBooleanExtra("EXTRA_REFRESH", false)
        if (refresh) {
            Fresco.getImagePipeline().evictFromCache(work.uri())
        }

        val headline = findViewById<TextView>(R.id.headline)
        headline.animation = AnimationUtils.loadAnimation(this, R.anim.scale2)

        // A work with no recorded operation order just shows its stored image through Fresco,
        // hides the loading view and skips the drawable.
        if (work.operateOrder.isNullOrBlank()) {
            findViewById<SimpleDraweeView>(R.id.im).setImageURI(work.uri())
            findViewById<LoadingView>(R.id.loading).visibility = View.GONE
            return
        }
        val windowWidth = resources.displayMetrics.widthPixels
        // For example, a 1080 px wide low-memory device gets 540, a normal 1080 px device gets
        // 1440, and an 800 px device gets 640.
        val maxSize = if (AppUtils.isLowMemory(this)) {
            (windowWidth / 2).coerceAtMost(720)
        } else if (windowWidth > 1024) {
            1440
        } else {
            640
        }
        // Example: a low-memory device 1350 px wide has maxSize 675; 1350 × 0.8 = 1080 is capped
        // to 675, which is odd and becomes 676.
        var size = (windowWidth * 0.8).coerceAtMost(maxSize.toDouble()).toInt()
        // keep the size even
        if (size % 2 != 0) size++
        ViewCompat.setBackground(findViewById(R.id.im), ColoringDrawable(this, ShareDataSource(this, this, size), ShareUiAction(this)))
    }

    override fun onDestroy() {
        val im = findViewById<SimpleDraweeView>(R.id.im)
        // Stops any running animation before the temporary files are deleted.
        if (im.background is Animatable) {
            val animatable = findViewById<SimpleDraweeView>(R.id.im).background as Animatable
            animatable.stop()
        }
        // Deleting here removes both cached exports, so a later visit renders them again.
        imageFile?.delete()
        videoFile?.delete()
        super.onDestroy()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.gallery -> {
                showChoiceDialog(SocialMedia.GALLERY)
            }
            R.id.home -> {
                // Flags MainActivity for a pending update before starting it.
                MainActivity.setPendingUpdate(true)
                startActivity(Intent(this, MainActivity::class.java))
            }
            R.id.more -> {
                finishOnStop = true
                val category = work.category
                if (category.isNullOrEmpty()) {
                    MoreActivity.launch(this)
                } else {
                    // Three hyphenated category keys are mapped to display names; any other
                    // category is passed on unchanged.
                    MoreActivity.launch(this, when (category) {
                        "Holiday-Seasons" -> "Holiday & Seasons"
                        "Flower-Plant" -> "Flower & Plant"
                        "Kids-Time" -> "Kids Time"
                        else -> category
                    })
                }

            }
            R.id.share -> {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Puts a fixed hashtag text on the clipboard before the choice dialog opens, so it
                // can be pasted into the target app.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("share", "#艺术数字填色书"))
                showChoiceDialog(SocialMedia.COMMON)
            }

            else -> super.onClick(view)
        }
    }

    internal fun createTempFile(suffix: String): File {
        // On M and newer the file is a plain temp file, and share exposes it through a content URI
        // built from its name. Older versions try AppUtils.createImageFile and fall back to a temp
        // file if that throws.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            File.createTempFile("share", suffix)
        } else {
            try {
                AppUtils.createImageFile(this, suffix)
            } catch (e: Exception) {
                File.createTempFile("share", suffix)
            }
        }
    }

    /**
     * Gallery goes through the permission-checked save path; every other target builds a send
     * intent.
     */
    internal fun dispatchShare(socialMedia: SocialMedia) {
        if (socialMedia == SocialMedia.GALLERY) {
            shareToGallery()
        } else {
            share(socialMedia)
        }
    }

    /**
     * Only Facebook and Instagram shares send an Adjust event; all other targets are not tracked.
     */
    private fun trackShare(socialMedia: SocialMedia) {
        when (socialMedia) {
            SocialMedia.FACEBOOK -> Adjust.trackEvent(AdjustEvent("<facebook-share-event-token>"))
            SocialMedia.INSTAGRAM -> Adjust.trackEvent(AdjustEvent("<instagram-share-event-token>"))
            else -> {
            }
        }
    }

    private fun share(socialMedia: SocialMedia) {
        // The non-null assertion throws if the selected file does not exist; prepareAndShare calls
        // dispatchShare only once that file is set.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Uri.parse("content://${resources.getString(R.string.authorities)}/share/${(if(isVideo) videoFile else imageFile)!!.name}")
        } else {
            Uri.fromFile(if(isVideo) videoFile else imageFile)
        }
        @Suppress("LocalVariableName") var sharePictureIntent = Intent(Intent.ACTION_SEND)
        sharePictureIntent.type = if(isVideo) "video/mp4" else "image/jpeg"
        sharePictureIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // A specific target limits the intent to that app's package; COMMON wraps it in the system
        // chooser instead.
        if (socialMedia != SocialMedia.COMMON) {
            sharePictureIntent.`package` = socialMedia.packageName
        } else {
            // 调用系统分享
            sharePictureIntent = Intent.createChooser(sharePictureIntent, getString(R.string.share))
        }
        // 检测是否安装与应用该应用
        val apps = packageManager.queryIntentActivities(sharePictureIntent, 0)
        // The intent is started only if some activity resolves it; otherwise a toast names the
        // missing target by its enum name.
        if (apps.isNotEmpty()) {
            trackShare(socialMedia)
            startActivity(sharePictureIntent)
        } else {
            Toast.makeText(this, getString(R.string.format_app_miss, socialMedia.name), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Blocking bitmap and disk work that does anything only while imageFile is null. Repeated
     * calls reuse the JPEG already written.
     */
    internal fun renderShareImage() {
        if (imageFile == null) {
            imageFile = createTempFile(".jpg")
            var bitmap: Bitmap
            // The outline art is loaded as an SVG drawable from artUri, which must be non-null.
            val drawable = AppUtils.openUriStream(AppUtils.toUri(work.artUri!!), this).use {
                Sharp.loadInputStream(it).drawable
            }
            val canvas = Canvas()

            // The export edge length comes from preferences and defaults to 1024 px.
            val size = AppUtils.getDefaultPrefs(this).getInt(getString(R.string.key_export_size), 1024)

            // With no operation order, the output is just the outline drawn on a white square of
            // the export size.
            if (work.operateOrder == null) {
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                canvas.setBitmap(bitmap)
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                drawable.draw(canvas)
            } else {
                // Without a saved paint bitmap, the colors are rebuilt from ShareImageSource.
                // DST_ATOP with opaque white keeps painted pixels and turns transparent ones
                // white, so the whole bitmap becomes opaque.
                var colorBitmap: Bitmap = if (work.paintPath == null) {
                    val build = ColoringRenderer.buildColorBitmap(this, ShareImageSource(this, this), false)
                    Canvas(build).apply {
                        drawColor(Color.WHITE, PorterDuff.Mode.DST_ATOP)
                        setBitmap(null)
                    }
                    build
                } else {
                    // Otherwise the saved paint bitmap is decoded from paintPath.
                    AppUtils.openUriStream(AppUtils.toUri(work.paintPath!!, true), this).use {
                        BitmapFactory.decodeStream(it)
                    }
                }
                // For example, a saved 2048 × 2048 paint bitmap is scaled down to 1024 × 1024 when
                // that is the export size.
                if (colorBitmap.width != size || colorBitmap.height != size) {
                    colorBitmap = Bitmap.createScaledBitmap(colorBitmap, size, size, true)
                }
                // the colors are multiplied over the white outline image
                val paint = Paint()
                // MULTIPLY leaves black outline pixels black (0 × c = 0) and lets white areas take
                // the fill color (1 × c = c).
                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)

                // The output bitmap takes the color bitmap's size and config, which match the
                // export size after the scaling above.
                bitmap = Bitmap.createBitmap(colorBitmap.width, colorBitmap.height, colorBitmap.config)
                bitmap.eraseColor(Color.WHITE)
                drawable.setBounds(0, 0, bitmap.width, bitmap.height)
                canvas.setBitmap(bitmap)
                drawable.draw(canvas)
                canvas.drawBitmap(colorBitmap, 0f, 0f, paint)
            }
            // A watermark is added unless the remove-watermark preference is set.
            if (!AppUtils.getDefaultPrefs(this).getBoolean(getString(R.string.key_remove_watermark), false)) {
                val options = BitmapFactory.Options()
                // The watermark must be mutable, because it may be erased and drawn on below.
                options.inMutable = true
                val watermark = BitmapFactory.decodeResource(resources, R.drawable.share_img_watermark, options)
                var customText: String? = null
                // Custom text is read only for subscribers; everyone else keeps the stock
                // watermark image.
                if (PurchaseStore.getInstance(this).isSubscribed) {
                    customText = AppUtils.getAppPrefs(this).getString(getString(R.string.key_custom_text), null)
                }
                if (customText != null) {
                    // 设置背景为空
                    watermark.eraseColor(Color.TRANSPARENT)
                            // 绘制水印
                    val watermarkCanvas = Canvas(watermark)
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.color = Color.BLACK
                    paint.textAlign = Paint.Align.CENTER
                    paint.textSize = 32f
                    val bg = ContextCompat.getDrawable(this, R.drawable.bg_setting_custom_text)!!
                    bg.setBounds(0, 0, watermark.width, watermark.height)
                    bg.draw(watermarkCanvas)
                    // The text is centered horizontally, with its baseline at height / 1.6; a 100
                    // px tall watermark puts it at y = 62.5.
                    watermarkCanvas.drawText(customText, watermark.width / 2f, watermark.height / 1.6f, paint)
                    watermarkCanvas.setBitmap(null)
                }
                // Places the watermark flush in the bottom-right corner of the output.
                canvas.drawBitmap(watermark, (bitmap.width - watermark.width).toFloat(), (bitmap.height - watermark.height).toFloat(), null)
            }
            FileOutputStream(imageFile!!).use {
                // JPEG has no alpha channel, which is why the bitmap was filled with white first;
                // quality is 90.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
            }
        }
    }

    private fun showChoiceDialog(socialMedia: SocialMedia) {
        // Works with no operation order, and devices below API 18, skip the picture-or-video
        // choice and go straight to prepareAndShare with the current isVideo.
        if (work.operateOrder.isNullOrBlank()
        || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            prepareAndShare(socialMedia)
            return
        }
        val view = layoutInflater.inflate(R.layout.dialog_generate, null)
        val dialog = AlertDialog.Builder(this, R.style.Dialog)
                .setView(view).create()

        val close = view.findViewById<View>(R.id.close)
        close.setOnClickListener(GenerateDialogCloseListener(dialog))
        val videoBtn = view.findViewById<View>(R.id.video)
        // Each button's listener gets this activity, the dialog and the target, so the choice can
        // continue the share flow.
        videoBtn.setOnClickListener(ShareVideoClickListener(this, dialog, socialMedia))
        val pictureBtn = view.findViewById<View>(R.id.picture)
        pictureBtn.setOnClickListener(SharePictureClickListener(this, dialog, socialMedia))

        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()
    }

    fun showProcessingDialog(socialMedia: SocialMedia) {
        val view = layoutInflater.inflate(R.layout.dialog_processing, null)
        val dialog = AlertDialog.Builder(this, R.style.Dialog)
            .setView(view).create()
        // The dialog ignores outside touches and blocks keys through KeyBlockListener, so it
        // cannot be dismissed during export.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener(KeyBlockListener)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
        dialog.show()

        // Export runs on a new thread, which gets the progress bar, its maximum, the target and
        // the dialog to close.
        thread(block = ShareExportAction(this, progressBar, progressBar.max, socialMedia, dialog))
    }

    fun showPermissionSnackbar() {
        Snackbar.make(findViewById<ConstraintLayout>(R.id.root), R.string.permission_reason, Snackbar.LENGTH_LONG)
                .setAction(android.R.string.ok, NoOpClickListener).show()
    }

    fun showSettingsSnackbar() {
        // Same message as the permission snackbar, but its action opens settings through
        // SettingsSnackbarListener instead of doing nothing.
        Snackbar.make(findViewById<ConstraintLayout>(R.id.root), R.string.permission_reason, Snackbar.LENGTH_LONG)
                .setAction(R.string.settings, SettingsSnackbarListener(this)).show()
    }


    private fun shareToGallery() {
        // Permission handling happens inside SharePermissions, which calls back into this
        // activity.
        SharePermissions.saveToGalleryWithPermissionCheck(this)
    }

    /**
     * Continues a pending permission request that SharePermissions hands to this activity.
     */
    fun proceed(request: permissions.dispatcher.PermissionRequest) {
        request.proceed()
    }

    // Only the gallery target goes through the permission check; on API 28+ a direct attempt comes first
    private fun startProcessing(socialMedia: SocialMedia) {
        if (socialMedia != SocialMedia.GALLERY) {
            showProcessingDialog(socialMedia)
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            try {
                showProcessingDialog(socialMedia)
            } catch (e: Exception) {
                SharePermissions.encodeVideoWithPermissionCheck(this, socialMedia)
            }
        } else {
            SharePermissions.encodeVideoWithPermissionCheck(this, socialMedia)
        }
    }

    fun prepareAndShare(socialMedia: SocialMedia) {
        // Video: encode if there is no file yet, otherwise share the cached one. Image: render on
        // a background thread behind a non-cancelable dialog if missing, otherwise share directly.
        if (isVideo) {
            if (videoFile == null) {
                startProcessing(socialMedia)
            } else {
                dispatchShare(socialMedia)
            }
        } else if (imageFile == null) {
            val view = layoutInflater.inflate(R.layout.dialog_processing2, null)
            val dialog = AlertDialog.Builder(this, R.style.Dialog)
                    .setView(view).create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnKeyListener(KeyBlockListener)
            dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
            dialog.show()
            thread(block = SaveAndShareAction(this, socialMedia, dialog))
        } else {
            dispatchShare(socialMedia)
        }
    }

    fun saveToGallery() {
        try {
            // Copies the cached file to a new image file, then broadcasts a media-scanner request
            // so the gallery picks it up. Any exception, including a null file, shows the failure
            // toast.
            val file = AppUtils.createImageFile(this, if(isVideo) ".mp4" else ".jpg")
            (if(isVideo) videoFile else imageFile)!!.copyTo(file)
            AppUtils.logDebug("save2Gallery path: " + file.absolutePath)
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
            Toast.makeText(this, R.string.save_successfully, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show()
        }

    }

    internal fun loadRelatedWorks() {
        // Does nothing offline; otherwise it shows the two related-works labels.
        if (AppUtils.isNetworkAvailable(this)) {
            val textViews = arrayOf<TextView>(findViewById(R.id.mayLike), findViewById(R.id.more))
            for (textView in textViews) {
                textView.visibility = View.VISIBLE
            }

            val dao = AppDatabase.getInstance(this).workDao()
            val data = dao.findByKey(work.themeOrCategoryKey!!)
            // The query result is observed for the lifecycle of this activity; themeOrCategoryKey
            // must be non-null.
            data.observe(this, ShareWorkObserver(this, data))
        }
    }

    override fun onStop() {
        super.onStop()
        // Finishes only after a navigation that set finishOnStop, such as opening More.
        if (finishOnStop) {
            finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so SharePermissions can resume or reject the pending gallery or
        // encode call.
        SharePermissions.onRequestPermissionsResult(this, requestCode, grantResults)
    }
}
