/*
 * Operations a presenter calls to drive a track screen. They cover loading, empty and error
 * states, track details, dialogs, opening an artist, sharing, and flags for the favorite, like,
 * suggestion, download and delete controls.
 */
package app.track

import net.solnoto.core.model.Track

interface TrackView {
    fun showLoading()
    fun hideLoading()
    fun showEmptyState()
    fun hideContent()
    fun showError()
    fun closeScreen()
    fun showTrackRemoved()
    fun showTrackDetails(track: Track)
    fun setFavoriteState(permission: Boolean)
    fun showNetworkError()
    fun openArtist(artistId: Long)
    fun shareTrack(track: Track)
    fun showArtistName(artistName: String)
    fun setLikeState(permission: Boolean)
    fun setDownloadVisible(permission: Boolean)
    fun showDeleteDialog(track: Track)
    fun showDownloadDialog()
    fun showSuggestionsDialog()
    fun dismissDialog()
    fun showContentDialog()
    fun showProgressBar()
    fun hideDownloadButton()
    fun setDeleteVisible(permission: Boolean)

    fun setSuggestionState(permission: Boolean)

}
