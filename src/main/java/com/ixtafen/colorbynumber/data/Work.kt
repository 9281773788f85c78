/*
 * Defines the Room-stored Work record for a coloring piece, plus helpers that build, copy, reset
 * and clean it, read its encrypted config into a color map, and show the unlock and work dialogs.
 * A work's progress lives in files under the app's files directory (snapshotPath, paintPath) and
 * in comma-separated text fields (operateOrder, changeColors, doneColors). copyFile, reset and
 * cleanUp change these together, and callers save the result through WorkDao. showWorkDialog ties
 * the pieces together: it clones the work, gives the original copied files or a blank start,
 * writes both rows in one transaction, and reads the config to decide whether sharing is offered.
 */
package com.ixtafen.colorbynumber.data

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alphab.R
import com.ew.sdk.SDKAgent
import com.ixtafen.colorbynumber.ColorActivity
import com.ixtafen.colorbynumber.OnlineWorkLoader
import com.ixtafen.colorbynumber.ShareActivity
import com.ixtafen.colorbynumber.SubscribeActivity
import com.ixtafen.colorbynumber.decryptStream
import com.ixtafen.colorbynumber.getImageSizeSuffix
import com.ixtafen.colorbynumber.openUriStream
import com.ixtafen.colorbynumber.runSafely
import com.ixtafen.colorbynumber.setLastClickTime
import com.ixtafen.colorbynumber.toUri
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

/**
 * Room table row; id stays null until Room assigns it on insert, because the key auto-generates.
 */
@Entity
data class Work(@PrimaryKey(autoGenerate = true)
                var id: Long?,
                var name: String,
                var theme: String?,
                var category: String?,
                var themeOrCategoryKey: String?,
                var thumbUri: String?,
                var artUri: String?,
                var indexUri: String?,
                var colorUri: String?,
                var configUri: String?,
                var snapshotPath: String?,
                var paintPath: String?,
                var operateOrder: String?,
                var changeColors: String?,
                var doneColors: String?,
                var showInMyWorkOnly: Boolean,
                var fixMinRadius: Boolean,
                var liked: Boolean,
                var accessFlag: Int,
                var unlockFlags: Int,
                var createdAt: Long,
                var updatedAt: Long,
                var onlineUpdatedAt: Long)

/**
 * Levels stored in accessFlag; WORK_AD works out to 2.
 */
const val WORK_FREE = 0
const val WORK_PRIME = 1
const val WORK_AD = WORK_PRIME + 1

/**
 * Bit in unlockFlags; paletteAvaible tests it with a bitwise and.
 */
const val WORK_UNLOCK_PALETTE = 1 shl 0

/**
 * Preview picture: the saved snapshot file once one exists, otherwise the thumbnail URI with its
 * size suffix.
 */
fun Work.uri() = if (snapshotPath == null) {
    thumbUri().toUri()
} else {
    snapshotPath!!.toUri(true)
}

fun Work.paletteAvaible() = (unlockFlags and WORK_UNLOCK_PALETTE) > 0

/**
 * Parses changeColors, stored as comma-separated hex pairs "from:to", into a map, so "ff0000:ff00"
 * gives 0xFF0000 to 0xFF00; a null or empty field yields an empty map.
 */
fun Work.changeColors() = if (TextUtils.isEmpty(changeColors)) {
    emptyMap<Int, Int>()
} else {
    changeColors!!.split(",").associate {
        it.split(":").let { list -> list[0].toInt(16) to list[1].toInt(16) }
    }
}

/**
 * Each directory getter creates its folder on first use, so callers can write into it directly.
 */
fun workDir(context: Context) = File(context.filesDir, "work").apply { if(!exists()) mkdir() }
fun workThumbDir(context: Context) = File(context.filesDir, "thumb").apply { if(!exists()) mkdir() }
fun workDataDir(context: Context) = File(context.filesDir, "data").apply { if(!exists()) mkdir() }
/**
 * A random UUID name keeps copied snapshot and paint files from colliding with existing ones.
 */
fun newWorkFile(context: Context) = File(workDir(context), UUID.randomUUID().toString())
/**
 * Fresh work with a UUID as its name, no files or progress, all flags cleared, both timestamps set
 * to now and onlineUpdatedAt at 0.
 */
fun newWork(): Work {
    val uuid = UUID.randomUUID().toString()
    return Work(null, uuid, null, null, null, null, null, null, null, null, null, null, null, null, null, false,
            false, false, 0, 0, System.currentTimeMillis(), System.currentTimeMillis(), 0L)
}

/**
 * Copies every field except id and liked: id stays null so Room adds a new row, and liked stays
 * false. showInMyWorkOnly is forced to true, so the copy is left out of the queries that filter on
 * showInMyWorkOnly = 0. The clone points at the same files as the original, so showWorkDialog
 * gives the original new copies or clears them before saving both.
 */
fun Work.clone() = newWork().also {
    it.name = name
    it.theme = theme
    it.themeOrCategoryKey = themeOrCategoryKey
    it.category = category
    it.thumbUri = thumbUri
    it.artUri = artUri
    it.indexUri = indexUri
    it.colorUri = colorUri
    it.configUri = configUri
    it.snapshotPath = snapshotPath
    it.paintPath = paintPath
    it.operateOrder = operateOrder
    it.doneColors = doneColors
    it.changeColors = changeColors
    it.showInMyWorkOnly = true
    it.accessFlag = accessFlag
    it.unlockFlags = unlockFlags
    it.onlineUpdatedAt = onlineUpdatedAt
    it.createdAt = createdAt
    it.updatedAt = updatedAt
    it.fixMinRadius = fixMinRadius
}

/**
 * Gives this work its own duplicates of the snapshot and, if present, the paint file, and repoints
 * the paths at them; snapshotPath must be non-null.
 */
fun Work.copyFile(context: Context) {
    newWorkFile(context).also {
        File(snapshotPath!!).copyTo(it, false)
        snapshotPath = it.absolutePath
    }
    if (paintPath != null) {
        newWorkFile(context).also {
            File(paintPath!!).copyTo(it, false)
            paintPath = it.absolutePath
        }
    }
    updatedAt = System.currentTimeMillis()
}

/**
 * Drops the progress references without deleting any files, because a clone may still point at
 * them.
 */
fun Work.reset() {
    snapshotPath = null
    paintPath = null
    operateOrder = null
    doneColors = null
    changeColors = null
    updatedAt = System.currentTimeMillis()
}

/**
 * Unlike reset, deletes the progress files and rolls updatedAt back to createdAt.
 */
fun Work.cleanUp() {
    paintPath?.let { File(it).delete() }
    snapshotPath?.let { File(it).delete() }
    paintPath = null
    snapshotPath = null
    operateOrder = null
    changeColors = null
    doneColors = null
    updatedAt = createdAt
}

/**
 * Points configUri back at the remote zip URL from OnlineWorkLoader; showWorkDialog does this when
 * the local config can't be read.
 */
fun Work.resetRemote() {
    configUri = OnlineWorkLoader.getWorkZipUrl(this)
    updatedAt = System.currentTimeMillis()
}

/**
 * Only zip: URIs are checked. For example, the path "/abc-color.csv" loses its leading slash, is
 * cut at the first dot to "abc-color", and drops "-color", so the file "abc" is looked up in the
 * data directory.
 */
fun Work.isConfigExist(context: Context): Boolean {
    val configUri = configUri!!.toUri()
    if (configUri.scheme == "zip") {
        val path = configUri.path!!.let { it.substring(1, it.length) }
        val fileName = path.substring(0, path.indexOf(".")).replace("-color", "")
        return File(workDataDir(context), fileName).exists()
    } else {
        return false
    }
}

/**
 * Reads the decrypted CSV config into a map from region key to shown color, keeping only the rows
 * whose fifth column is above the minimum radius.
 */
fun Work.simpleColorMap(context: Context): Map<Int, Int> {
    val map = mutableMapOf<Int, Int>()
    val changeColors = changeColors()
    configUri!!.toUri().openUriStream(context).decryptStream().use { stream ->
        val lines = stream.bufferedReader().lineSequence()
        // The first line is a header that may carry the minimum radius in its seventh column
        var isFirst = true
        // Default threshold; it stays 4 when fixMinRadius is set or the header has fewer than
        // seven columns.
        var minRadius = 4F
        lines.forEach {
            val list = it.split(",")
            if (isFirst) {
                if (!this@simpleColorMap.fixMinRadius) {
                    minRadius = if (list.size > 6) list[6].toFloat() else 4F
                }
                isFirst = false
            } else {
                val area = list[4].toFloat()
                // The test is strictly greater, so a row equal to the threshold is dropped.
                if (area > minRadius) {
                    // The key appends two zero hex digits, so "1A" becomes 0x1A00 = 6656.
                    val key = "${list[0]}00".toInt(16)
                    // The color has its top byte forced to FF and is swapped for its changeColors
                    // replacement when one exists.
                    val value = list[1].toInt(16) or 0xFF000000.toInt()
                    map[key] = changeColors[value] ?: value
                }
            }
        }
    }
    return map
}

fun Work.thumbUri() = "$thumbUri${getImageSizeSuffix()}"

/**
 * The video button shows only when the SDK reports a video for the "freeart" page, and the
 * subscribe button only when the "pay_estimate" online param equals "1".
 */
fun showUnlockDialog(context: Context, work: Work) {
    val root = LayoutInflater.from(context).inflate(R.layout.dialog_unlock, null)
    root.findViewById<ImageView>(R.id.im).setImageURI(work.uri())
    val dialog = AlertDialog.Builder(context, R.style.Dialog).setView(root).create()

    root.findViewById<View>(R.id.close).setOnClickListener {
        dialog.dismiss()
    }
    val page = "freeart"
    root.findViewById<View>(R.id.watchAd).also {
        it.visibility = if (SDKAgent.hasVideo(page)) View.VISIBLE else View.GONE
        it.setOnClickListener {
            dialog.dismiss()
            // Records the click time under this work's id, so the work must already have been
            // saved.
            runSafely { SDKAgent.showVideo(page);setLastClickTime(work.id!!) }
        }
    }
    root.findViewById<View>(R.id.subscribe).also {
        it.visibility = if ("1" == SDKAgent.getOnlineParam("pay_estimate")) View.VISIBLE else View.GONE
        it.setOnClickListener {
            dialog.dismiss()
            SubscribeActivity.start(context)
        }
    }

    dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    dialog.show()
}

/**
 * Action dialog for a work; callback receives the id of the button that was chosen.
 */
fun showWorkDialog(context: Context, work: Work, canDelete: Boolean = true, fromLike: Boolean = false, hasCopy: Boolean = true, callback: (Int) -> Unit) {
    val root = LayoutInflater.from(context).inflate(R.layout.dialog_work, null)
    root.findViewById<ImageView>(R.id.im).setImageURI(work.uri())
    val dialog = AlertDialog.Builder(context, R.style.Dialog).setView(root).create()

    root.findViewById<View>(R.id.close).setOnClickListener {
        dialog.dismiss()
    }

    root.findViewById<ImageView>(R.id.new_).also {
        // Works opened from the liked list get no copy or new action.
        if (fromLike) {
            it.visibility = View.GONE
        } else {
            if (hasCopy) {
                it.setImageResource(R.drawable.popup_ic_copy)
            }
            it.setOnClickListener {
                dialog.dismiss()

                // The clone is taken before the original changes, so it keeps the current state as
                // a separate My Works entry. The original then continues with copied files
                // (hasCopy) or a blank start.
                val clone = work.clone()
                val appDatabase = AppDatabase.getInstance(context)
                if (hasCopy) {
                    work.copyFile(context)
                } else {
                    work.reset()
                }
                // Insert and update run in one transaction, so neither row is saved alone.
                appDatabase.runInTransaction {
                    appDatabase.workDao().insert(clone)
                    appDatabase.workDao().update(work)
                }
                ColorActivity.launchWork(context, work)
                callback.invoke(R.id.new_)
            }
        }
    }

    // Sharing is checked only for a started work whose config is not an http URL.
    if (work.operateOrder.isNullOrEmpty().not() && !work.configUri!!.startsWith("http")) {
        val size = work.operateOrder!!.split(",").size
        try {
            // Share appears once the operateOrder entries reach the number of regions in the map,
            // for example 120 entries against 118 regions.
            if (size >= work.simpleColorMap(context).size) {
                root.findViewById<View>(R.id.share).also {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        dialog.dismiss()
                        ShareActivity.start(context, work.id!!)
                    }
                }
            }
        } catch (e: Exception) {
            // A missing config file or a short CSV row sends the config back to the remote URL and
            // saves it; any other exception just leaves share hidden.
            if (e is FileNotFoundException || e is ArrayIndexOutOfBoundsException) {
                work.resetRemote()
                AppDatabase.getInstance(context).workDao().update(work)
            }
        }
    }

    if (canDelete) {
        root.findViewById<View>(R.id.delete).setOnClickListener(DeleteClickListener(fromLike, context, work, dialog, callback))
    } else {
        root.findViewById<View>(R.id.delete).visibility = View.GONE
    }

    root.findViewById<View>(R.id.continue_).setOnClickListener {
        dialog.dismiss()
        ColorActivity.launchWork(context, work)
        callback.invoke(R.id.continue_)
    }
    // Tapping the image does the same as continue and reports R.id.continue_.
    root.findViewById<View>(R.id.im).setOnClickListener {
        dialog.dismiss()
        ColorActivity.launchWork(context, work)
        callback.invoke(R.id.continue_)
    }

    dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    dialog.show()
}
