/*
 * Reader helpers that copy all characters to a Writer, read a whole stream into a String, and walk
 * lines through a single-use sequence that closes the reader afterwards.
 */
package app.io

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(
    out: Writer,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
): Long {
    val buffer = CharArray(bufferSize)
    var bytesCopied = 0L

    // read returns -1 only at end of stream, so the returned count is characters copied, not
    // bytes.
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }

    return bytesCopied
}

fun Reader.forEachLine(action: (String) -> Unit) =
    buffered().use { it.lineSequence().forEach(action) }

/**
 * constrainOnce makes a second iteration throw, since the underlying reader cannot be rewound.
 */
fun BufferedReader.lineSequence(): Sequence<String> =
    LineSequence(this).constrainOnce()

fun Reader.readText(): String {
    val writer = StringWriter()
    copyTo(writer)
    return writer.toString()
}
