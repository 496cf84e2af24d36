package com.app.tools

import android.content.Context
import com.app.tools.crypto.StreamWrapper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * Decodes a track file the app wrote (znf2, zaes) into a playable temp file in the cache folder,
 * through the same stream wrapper the downloads' reading side uses.
 */
class TrackDecoder(private val inputWrapper: StreamWrapper<InputStream, String>) {

    /**
     * Writes the decoded content of [file] to the temp file [TEMP_FILE] in the cache folder, replacing
     * what it held, and returns that temp file.
     */
    fun decode(file: File, context: Context): File {
        val temp = File(context.cacheDir, TEMP_FILE)
        FileInputStream(file).use { raw ->
            inputWrapper.wrap(raw, file.absolutePath).use { input ->
                FileOutputStream(temp).use { output -> input.copyTo(output) }
            }
        }
        return temp
    }

    /**
     * Deletes the temp file [name] from the cache folder.
     */
    fun removeTemp(name: String, context: Context) {
        File(context.cacheDir, name).delete()
    }

    companion object {
        private const val TEMP_FILE = "syncTemp.mp3"
    }
}
