package com.ixtafen.colorbynumber.data

import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.alphab.R
import com.ew.sdk.SDKAgent
import com.ixtafen.colorbynumber.ColorActivity
import com.ixtafen.colorbynumber.RemoteUrls
import com.ixtafen.colorbynumber.ShareActivity
import com.ixtafen.colorbynumber.SubscribeActivity
import com.ixtafen.colorbynumber.decryptStream
import com.ixtafen.colorbynumber.getImageSizeSuffix
import com.ixtafen.colorbynumber.openStream
import com.ixtafen.colorbynumber.runSafely
import com.ixtafen.colorbynumber.setLastClickTime
import com.ixtafen.colorbynumber.toUri
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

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

fun showWorkDialog(context: Context, work: Work, canDelete: Boolean = true, fromLike: Boolean = false, hasCopy: Boolean = true, callback: (Int) -> Unit) {
    val root = LayoutInflater.from(context).inflate(R.layout.dialog_work, null)
    root.findViewById<ImageView>(R.id.im).setImageURI(work.uri())
    val dialog = AlertDialog.Builder(context, R.style.Dialog).setView(root).create()

    root.findViewById<View>(R.id.close).setOnClickListener {
        dialog.dismiss()
    }

    root.findViewById<ImageView>(R.id.new_).also {
        if (fromLike) {
            it.visibility = View.GONE
        } else {
            if (hasCopy) {
                it.setImageResource(R.drawable.popup_ic_copy)
            }
            it.setOnClickListener {
                dialog.dismiss()

                // Clone first, so the clone keeps the current paths and progress. The original
                // then gets its own file copies or starts empty. Both rows go in one transaction
                // so neither is saved alone.
                val clone = work.clone()
                val appDatabase = AppDatabase.getInstance(context)
                if (hasCopy) {
                    work.copyFile(context)
                } else {
                    work.reset()
                }
                appDatabase.runInTransaction {
                    appDatabase.workDao().insert(clone)
                    appDatabase.workDao().update(work)
                }
                ColorActivity.start(context, work)
                callback.invoke(R.id.new_)
            }
        }
    }

    // Share appears only for a local config when the operation count reaches the colour count. For
    // example, 12 operations against 12 map entries means the picture is finished.
    if (work.operateOrder.isNullOrEmpty().not() && !work.configUri!!.startsWith("http")) {
        val size = work.operateOrder!!.split(",").size
        try {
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
            // A missing or unreadable config resets to the remote free URL and is saved. Any other
            // exception just leaves share hidden.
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
        ColorActivity.start(context, work)
        callback.invoke(R.id.continue_)
    }
    // Tapping the image behaves exactly like continue and reports the same id.
    root.findViewById<View>(R.id.im).setOnClickListener {
        dialog.dismiss()
        ColorActivity.start(context, work)
        callback.invoke(R.id.continue_)
    }

    dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    dialog.show()
}
