/*
 * Callbacks the presenter drives on the dialog; as a LifecycleOwner it also supplies the scope the
 * presenter's coroutine runs in.
 */
package app.dialogs.createplaylist

import androidx.lifecycle.LifecycleOwner

interface CreatePlaylistView : LifecycleOwner {

    fun showNameError()

    fun showCreateFailure()

    fun showCreateSuccess(playlistName: String)

    fun hideNameError()

    fun notifyPlaylistCreated()

    fun close()

    fun showAddTrackFailure(trackName: String?, playlistName: String?)

    fun showAddTrackSuccess(trackName: String?, playlistName: String?)
}
