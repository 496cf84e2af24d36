/*
 * Reads and writes a file as UTF-8 lines. Reading gives an empty list when the file is missing or
 * cannot be read, and writing replaces the whole file.
 */
package app.storage.files

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter

private fun File.readLinesOrEmpty(): List<String> =
    if (exists()) {
        try {
            readLines()
        } catch (e: IOException) {
            // A file that cannot be read is treated as empty
            emptyList()
        }
    } else {
        emptyList()
    }

@Throws(IOException::class)
private fun File.writeLinesTo(tags: List<String>) {
    OutputStreamWriter(FileOutputStream(this), Charsets.UTF_8).use {
        tags.forEach { tag ->
            it.write(tag)
            // Every entry ends with a newline, the last one too, so reading the file back gives
            // one line per entry.
            it.write('\n'.code)
        }
    }
}
