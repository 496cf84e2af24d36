package app.download

import id3.Id3Tag
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies a download's body into its file one buffer at a time. A tag handed to [write] goes into
 * the file before the first bytes of the body.
 */
class FileDataSource {

    private var pendingTag: ByteArray? = null
    private var buffer: ByteArray? = null

    fun write(tag: Id3Tag) {
        pendingTag = tag.toByteArray()
    }

    /**
     * Reads up to [bufferSize] bytes (the default buffer size when it is 0) from [input] and writes
     * them to [output]. Returns the number of body bytes copied, or -1 at the end of the body.
     */
    fun read(input: InputStream, output: OutputStream, bufferSize: Int): Int {
        pendingTag?.let {
            output.write(it)
            pendingTag = null
        }
        val size = if (bufferSize > 0) bufferSize else DEFAULT_BUFFER_SIZE
        val bytes = buffer?.takeIf { it.size == size } ?: ByteArray(size).also { buffer = it }
        val count = input.read(bytes)
        if (count > 0) {
            output.write(bytes, 0, count)
        }
        return count
    }
}
