package app.core

import java.io.File

/**
 * Finds the encoded track files (znf, znf2, zaes) in a folder and all its subfolders.
 */
class FileFinder {

    fun find(dir: File): List<File> =
        dir.walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in ENCODED_EXTENSIONS }
            .toList()

    companion object {
        private val ENCODED_EXTENSIONS = setOf("znf", "znf2", "zaes")
    }
}
