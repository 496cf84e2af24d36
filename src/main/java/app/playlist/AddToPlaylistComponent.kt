package app.playlist

/**
 * Gives the add-to-playlist dialog its presenter; the dialog makes a new one in onCreateDialog.
 */
interface AddToPlaylistComponent {

    fun inject(dialog: AddToPlaylistDialog)

    interface Factory {
        fun create(): AddToPlaylistComponent
    }
}
