/*
 * I/O error type naming a file, an optional second file and an optional reason.
 */
package app.io

import java.io.File

class FileSystemException(
    file: File,
    other: File? = null,
    reason: String? = null
) : FileOperationException(file, other, reason)
