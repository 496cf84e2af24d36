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

    /**
     * The covers of a playlist made from a music set (ralra, wave 9). The playlist table has no
     * column for them, so they are not stored.
     */
    var imageUrl: String? = null
    var smallImageUrl: String? = null

    companion object {
        /**
         * A new, visible user playlist for a music set (ralra, wave 9): [description] holds the
         * set's id, by which the set finds its playlist again. The set's screen queues the
         * downloads itself, so the playlist does not ask for them.
         */
        @JvmStatic
        fun create(description: String, name: String, imageUrl: String?): PlaylistRecord =
            PlaylistRecord(
                -1L, java.util.UUID.randomUUID().toString(), name,
                com.app.data.source.PlaylistUserInfoMapper.nextColor(), description,
                0, 0L, 0L, 0, true, false, false
            ).also { it.imageUrl = imageUrl }
    }
}
