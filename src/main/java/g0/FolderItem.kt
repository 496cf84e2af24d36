package g0

import com.app.Track
import java.io.File

/**
 * One row of a folder list: a directory (or the entry that leads up to the parent and adds a
 * folder, marked by isAddFolder), or a track file.
 */
data class FolderItem @JvmOverloads constructor(
    val file: File? = null,
    val track: Track? = null,
    val isAddFolder: Boolean = false,
    val currentPath: String? = null
)
