package share

import android.content.Context
import android.content.Intent
import com.p74.player.R
import net.solnoto.core.model.Track
import net.solnoto.feature.music_set.api.MusicSet

/**
 * Shares a track as plain text ("Artist - Title") through the system chooser.
 */
class ShareHandler {

    fun share(track: Track, context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "${track.artist.getName()} - ${track.getTitle()}")
        }
        context.startActivity(
            Intent.createChooser(intent, context.getString(R.string.menu_track_share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * Shares a music set as its title and its app link (ralra, wave 9).
     */
    fun share(musicSet: MusicSet, context: Context) {
        val link = context.getString(R.string.share_musicset_link_pattern, musicSet.id)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "${musicSet.title}\n$link")
        }
        context.startActivity(
            Intent.createChooser(intent, context.getString(R.string.musicset_share))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
