package w4

/**
 * A playlist as the playlist list shows it: [imageUrl] when it has a cover, otherwise the first
 * letter of its name on a background tinted with [iconColor].
 */
data class PlaylistDto(
    val id: Long,
    val name: String?,
    val version: Long,
    val isCollaborative: Boolean,
    val iconColor: Int,
    val imageUrl: String? = null
) {

    /**
     * The first character of the name in upper case; empty when the name is null or empty.
     */
    val letter: String
        get() = name?.take(1)?.uppercase() ?: ""
}
