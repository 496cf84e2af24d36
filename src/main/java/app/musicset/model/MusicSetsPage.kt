package app.musicset.model

import net.solnoto.feature.music_set.api.MusicSet

/**
 * One page of music sets as the server returned it: the sets, this page's number and the number
 * of the last page.
 */
data class MusicSetsPage(
    val items: List<MusicSet>,
    val currentPage: Int,
    val lastPage: Int,
)
