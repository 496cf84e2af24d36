package app.io

import java.io.File
import java.io.IOException

/**
 * An operation on file (and on other, when it involves two files) failed. The message reads
 * "file -> other: reason", leaving out the parts that are null.
 */
open class FileOperationException(
    val file: File,
    val other: File? = null,
    val reason: String? = null
) : IOException(buildMessage(file, other, reason))

private fun buildMessage(file: File, other: File?, reason: String?): String {
    val message = StringBuilder(file.toString())
    if (other != null) {
        message.append(" -> ").append(other)
    }
    if (reason != null) {
        message.append(": ").append(reason)
    }
    return message.toString()
}
