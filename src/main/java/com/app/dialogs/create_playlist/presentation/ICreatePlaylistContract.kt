/*
 * Defines the calls a create-playlist presenter makes on its view; since IView extends
 * LifecycleOwner, an implementer must expose a lifecycle, as a Fragment does.
 */
package com.app.dialogs.create_playlist.presentation

import androidx.lifecycle.LifecycleOwner

interface ICreatePlaylistContract{
    interface IView : LifecycleOwner{
        fun close()
        fun showSuccessAdded(trackName: String?, playlistName: String?)
        fun showPlaylistSuccessCreated(name: String)
        fun showFailureMessage(trackName: String?, playlistName: String?)
        fun showPlaylistCreateError()
        fun showPlaylistNameError()
        fun hidePlaylistNameError()
        fun sendResponseToParentsFragment()
    }
}
