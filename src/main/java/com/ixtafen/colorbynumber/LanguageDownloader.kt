/*
 * Refreshes the cached language pack. If the server's file is newer than the stored timestamp, it
 * is written atomically to the lang file; in every case the first entry of the cached zip is then
 * parsed into langJson. Network and parse errors are printed and swallowed, so langJson keeps its
 * previous value when either step fails.
 */
package com.ixtafen.colorbynumber

import android.content.SharedPreferences
import android.support.v4.util.AtomicFile
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.zip.ZipInputStream

internal class LanguageDownloader(
  private val owner: OnlineWorkLoader,
  private val latch: CountDownLatch?,
  internal val preferences: SharedPreferences
) : () -> Unit {

  override fun invoke() {
    if (latch == null) {
      Thread.currentThread().priority -= 1
    }

    val file = AtomicFile(File(owner.context.filesDir, "lang"))
    var conn: HttpURLConnection? = null
    try {
      conn = URL(OnlineWorkLoader.langUrl).openConnection() as HttpURLConnection
      if (conn.responseCode == HttpURLConnection.HTTP_OK) {
        val lastModifiedTime = conn.lastModified
        // The file downloads only when the server time is newer, e.g. server 2000 against stored
        // 1500 writes it. A missing key reads as 0.
        if (lastModifiedTime > preferences.getLong("lastLangModifiedTime", 0)) {
          file.writeAtomically(LangFileWriter(this, conn, lastModifiedTime))
        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      conn?.disconnect()
      // Load the cached language file, whether or not a new one was downloaded
      try {
        val zipInputStream = ZipInputStream(file.openRead())
        zipInputStream.use {
          it.nextEntry
          langJson = JSONObject(it.bufferedReader().readText())
        }
      } catch (e: Exception) { e.printStackTrace() }
    }
  }
}
