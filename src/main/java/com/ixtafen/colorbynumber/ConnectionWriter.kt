/*
 * Copies an HTTP response body into a file, and only after the copy succeeds records
 * lastModifiedTime in the parent's preferences.
 */
package com.ixtafen.colorbynumber

import java.io.FileOutputStream
import java.net.HttpURLConnection

internal class ConnectionWriter(
  private val parent: FeaturedSync,
  private val connection: HttpURLConnection,
  private val lastModifiedTime: Long
) : (FileOutputStream) -> Unit {

  override fun invoke(it: FileOutputStream) {
    connection.inputStream.copyTo(it)
    val editor = parent.prefs.edit()
    editor.putLong("lastModifiedTime", lastModifiedTime)
    editor.apply()
  }
}
