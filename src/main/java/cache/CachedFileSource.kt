/*
 * Serves a BufferedSource with optional progress metadata. source() returns the wrapped stream
 * while one is set; otherwise it opens a buffered stream on the stored file path and keeps it for
 * later calls. source() and close() are synchronized on the instance, close() also deletes that
 * file, and any source() call after close() fails with IllegalStateException.
 */
package cache

import java.io.File
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import util.closeQuietly

class CachedFileSource(
    source: BufferedSource,
    cacheDirectoryFactory: () -> File,
    private val metadata: ProgressCallback.Metadata?,
) : ProgressCallback() {
    private var source: BufferedSource? = source
    private var cacheDirectoryFactory: (() -> File)? = cacheDirectoryFactory
    private var closed = false
    private var file: Path? = null

    @Synchronized
    override fun close() {
        closed = true
        source?.closeQuietly()
        file?.let { fileSystem().delete(it) }
    }

    override fun metadata(): Metadata? = metadata

    @Synchronized
    override fun source(): BufferedSource {
        checkNotClosed()

        source?.let {
            return it
        }

        return fileSystem().source(file!!).buffer().also {
            source = it
        }
    }

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }

    fun fileSystem(): FileSystem = FileSystem.SYSTEM
}
