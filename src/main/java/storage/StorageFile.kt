package storage

import java.io.File

/**
 * A file on the device's storage, named by its absolute path.
 */
class StorageFile private constructor(private val file: File) {

    fun exists(): Boolean = file.exists()

    companion object {
        @JvmStatic
        fun fromPath(path: String): StorageFile = StorageFile(File(path))
    }
}
