package app.dialogs.createplaylist

/**
 * Gives the create-playlist dialog its presenter.
 */
interface CreatePlaylistComponent {

    fun inject(dialog: CreatePlaylistDialog)

    fun interface Factory {
        fun create(): CreatePlaylistComponent
    }
}
