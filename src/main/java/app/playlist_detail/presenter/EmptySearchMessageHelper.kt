/*
 * Formats the empty-search title as bold query, message, then bold playlist name, and hands it to
 * the view.
 */
package app.playlist_detail.presenter

import app.playlist4.PlaylistView
import java.util.Locale

internal object EmptySearchMessageHelper {

    fun showEmptySearchMessage(view: PlaylistView, lastSearchQuery: Array<String>, msg: String) {
        buildEmptySearchMessage(view, lastSearchQuery, msg)
    }

    private fun buildEmptySearchMessage(view: PlaylistView, lastSearchQuery: Array<String>, msg: String) {
        // Only index 0 is read, so the array must hold at least one element; query "rock" gives
        // "<b>rock</b> msg <b>name</b>".
        view.showSectionTitle(
            String.format(
                Locale.getDefault(),
                "<b>%s</b> %s <b>%s</b>",
                lastSearchQuery[0],
                msg,
                view.playlistUserInfo.name
            )
        )
    }
}
