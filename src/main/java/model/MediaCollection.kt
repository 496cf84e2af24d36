package model

/**
 * A playlist as stored in the playlist table, with the number of its tracks.
 */
data class MediaCollection(
    val id: Long,
    val sharedId: String,
    val name: String,
    val description: String,
    val color: Int,
    val imagePath: String,
    val position: Int,
    val version: Int,
    val lastModify: Int,
    val visibleForUser: Boolean,
    val needDownload: Boolean,
    val needSync: Boolean,
    val tracksCount: Int
)
