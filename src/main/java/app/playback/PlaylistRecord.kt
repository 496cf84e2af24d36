package app.playback

/**
 * One row of the playlist table. An id of -1 means a new row whose id the database assigns.
 */
data class PlaylistRecord(
    val id: Long,
    val sharedId: String,
    val name: String,
    val color: Int,
    val description: String?,
    val position: Int,
    val version: Long,
    val lastModify: Long,
    val type: Int,
    val visibleForUser: Boolean,
    val needDownload: Boolean,
    val needSync: Boolean,
) {
    /**
     * A playlist that was never synced: no description, version 0 and no modification time.
     */
    constructor(
        id: Long,
        sharedId: String,
        name: String,
        color: Int,
        position: Int,
        type: Int,
        visibleForUser: Boolean,
        needDownload: Boolean,
        needSync: Boolean,
    ) : this(id, sharedId, name, color, null, position, 0L, 0L, type, visibleForUser, needDownload, needSync)
}
