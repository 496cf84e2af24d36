/*
 * Holds a file or a track, along with a parent flag and a current path. Equality compares all four
 * fields, so items can be compared or used as hash keys.
 */
package app.attrs

import java.io.File

import net.solnoto.core.model.Track

/** Wraps a file or a track together with its browsing state. */
class DownloadItem @JvmOverloads constructor(
    val file: File? = null,
    val track: Track? = null,
    val isParent: Boolean = false,
    val currentPath: String? = null
) {

    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is DownloadItem -> return false
            file != other.file -> return false
            track != other.track -> return false
            isParent != other.isParent -> return false
            currentPath != other.currentPath -> return false
        }
        return true
    }

    /**
     * Uses the same four fields as equals, each folded in with multiplier 31 and null counted as
     * 0, so equal items always hash equally.
     */
    override fun hashCode(): Int {
        var result = file?.hashCode() ?: 0
        result = 31 * result + (track?.hashCode() ?: 0)
        result = 31 * result + isParent.hashCode()
        result = 31 * result + (currentPath?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "${file?.name}${track}"
}
