/*
 * Operations the dialog calls on its presenter: attach and detach the view, pass the track, and
 * forward edits and clicks.
 */
package app.dialogs.createplaylist

import net.solnoto.core.model.Track

interface CreatePlaylistPresenterContract {

    fun attachView(view: CreatePlaylistView)

    fun setTrack(track: Track?)

    fun onCreatePlaylistClicked(playlistName: String, isDownloadAddedTrack: Boolean)

    fun onNameChanged()

    fun closeView()

    fun detachView()
}
