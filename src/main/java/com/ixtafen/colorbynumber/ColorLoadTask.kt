/*
 * Callable task that prepares a work for colouring and hands it to the PaintView of a
 * ColorActivity, which it holds only weakly. For a config URI starting with "http", it reads a zip
 * cached in the work data directory, downloading it from the URI first if it is absent. It then
 * parses the saved colour changes and finished colours and passes them to the view. Any failure
 * finishes the activity on its UI thread. Zip, IO and illegal-state failures also delete the
 * cached zip and reset the work's database record.
 */
package com.ixtafen.colorbynumber

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alphab.R
import com.ixtafen.colorbynumber.data.AppDatabase
import com.ixtafen.colorbynumber.data.Work
import com.ixtafen.colorbynumber.data.resetRemote
import com.ixtafen.colorbynumber.data.workDataDir
import com.ixtafen.nopaint.PaintView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.zip.DataFormatException
import java.util.zip.ZipError
import java.util.zip.ZipException

internal class ColorLoadTask (internal val work: Work,
                              internal val context: Context,
                              private val activityRef: WeakReference<ColorActivity>) : () -> Unit{
    override fun invoke() {
        Thread.currentThread().priority = Thread.MAX_PRIORITY
        try {
            logDebug("${work.name}")
            // A null configUri throws here, and the catch block then only finishes the activity,
            // because NullPointerException is not in the cleanup list.
            work.configUri!!.let {
                if (it.startsWith("http")) {
                    val configUri = it.toUri()
                    configUri.openUriStream(context).use {
                        // The cache file name is the work name up to the first '^', so "rose^2"
                        // gives "rose".
                        val name = work.name.split("^")[0]
                        // Points the work at the entries of the downloaded zip.
                        val loadBitmap: () -> Unit = ZipWorkLoader(name, this)


                        val dir = workDataDir(context)
                        val zipFile = File(dir, name)
                        if (zipFile.exists()) {
                            loadBitmap()
                        } else {
                            // With no live activity the partial file cannot be registered, so the
                            // task throws. The catch then deletes nothing and has no activity to
                            // finish.
                            val colorActivity = activityRef.get() ?: throw NullPointerException()
                            // Registered while it downloads, so a screen closed meanwhile deletes
                            // the partial zip.
                            colorActivity.snapshotFile = zipFile
                            FileOutputStream(zipFile).use { zipFileOutput ->
                                it.copyTo(zipFileOutput)
                                // Loading starts only after the full copy, and then the
                                // registration is cleared so the completed zip is no longer
                                // treated as partial.
                                loadBitmap()
                                activityRef.get()?.let { it.snapshotFile = null }
                            }
                        }
                    }
                }
                // Paint setup is skipped when the activity is gone, finishing or destroyed. Works
                // whose URI does not start with "http" come straight here.
                activityRef.get()?.takeUnless { it.isFinishOrDestroyed }?.let { colorActivity ->
                    val changeColorsMap: MutableMap<Int, Int> = mutableMapOf()
                    var doneColors: MutableSet<Int> = mutableSetOf()

                    // changeColors is a comma-separated list of hex "from:to" pairs, so
                    // "ff0000:00ff00" maps 0xff0000 to 0x00ff00. A bad entry throws
                    // NumberFormatException or IndexOutOfBoundsException, and neither one triggers
                    // the cleanup below.
                    if (!work.changeColors.isNullOrEmpty()) {
                        work.changeColors!!.split(",").forEach {
                            val colors = it.split(":")
                            changeColorsMap[colors[0].toInt(16)] = colors[1].toInt(16)
                        }
                    }
                    if (!work.doneColors.isNullOrEmpty()) {
                        // doneColors is a comma-separated list of hex colours, so "ff,a0" becomes
                        // {255, 160}. Repeated colours collapse into one entry in the set.
                        doneColors = work.doneColors!!.split(",").map {
                            it.toInt(16)
                        }.toMutableSet()
                    }

                    // The paint source and the load action receive the same map and set instances.
                    colorActivity.findViewById<PaintView>(R.id.colorView).load(colorActivity,
                            ColorPaintSource(colorActivity, this, changeColorsMap, doneColors),
                            ColorsLoadAction(colorActivity, this, changeColorsMap, doneColors))
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            // Only zip, inflate, illegal-state and IO errors remove the cached zip, reset the work
            // through resetRemote and write it back to the database. Other throwables skip this
            // step.
            when (t) {
                is ZipException, is DataFormatException, is ZipError, is IllegalStateException, is IOException -> {
                    File(workDataDir(context), work.name.split("^")[0]).delete()
                    work.resetRemote()
                    AppDatabase.getInstance(context).workDao().update(work)
                }
            }
            // Every failure, whether or not it was handled above, finishes the activity on its UI
            // thread if the activity still exists.
            activityRef.get()?.let {
                it.runOnUiThread(FinishActivityRunnable(it))
            }
        }
    }
}
