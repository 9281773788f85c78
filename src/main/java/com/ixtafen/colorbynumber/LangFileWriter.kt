package com.ixtafen.colorbynumber

import java.io.FileOutputStream
import java.net.HttpURLConnection

/**
 * Copies the response of the connection into the file and stores its modification time.
 */
internal class LangFileWriter(private val task: LanguageDownloader, private val connection: HttpURLConnection, private val modifiedTime: Long) : (FileOutputStream) -> Unit {
    override fun invoke(output: FileOutputStream) {
        connection.inputStream.copyTo(output)
        // Runs only after the copy finishes, so a failed copy leaves the stored time unchanged.
        val editor = task.preferences.edit()
        editor.putLong("lastLangModifiedTime", modifiedTime)
        editor.apply()
    }
}
