/*
 * Points a work's config, art and index URIs at named entries inside the zip. It reads the
 * config's header line to decide whether a colour texture entry also exists, then stamps updatedAt
 * and saves the work.
 */
package com.ixtafen.colorbynumber

import android.net.Uri
import android.os.Build
import com.ixtafen.colorbynumber.data.AppDatabase

internal class ZipWorkLoader(
    private val workName: String,
    private val workHolder: ColorLoadTask
) : () -> Unit {
    override fun invoke() {
        val work = workHolder.work
        work.configUri = "zip:/" + workName + ".csv"
        work.artUri = "zip:/" + workName + ".svg"
        work.indexUri = "zip:/" + workName + ".webp"
        // Below KitKat the header is never read, so colorUri stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val inputStream = decryptStream(
                    openUriStream(Uri.parse(work.configUri!!), workHolder.context))
            inputStream.use {
                val header = it.bufferedReader().readLine().split(",")
                if (header.size > 7 && header[7] == "texture") {
                    work.colorUri = "zip:/" + workName + "-color.webp"
                }
            }
        }
        work.updatedAt = System.currentTimeMillis()
        AppDatabase.getInstance(workHolder.context).workDao().update(work)
    }
}
