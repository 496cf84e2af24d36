package app.deeplink.route

import android.app.Activity
import android.content.Intent
import app.listener2.ItemActionListener
import com.app.musicset_detail.RalraRenActivity
import com.app.ui.artist.activity.ArtistTracksActivity
import navigation.PremiumNavigator
import section.SectionId
import section.SpecialSections

/**
 * Opens what a deep link's route asks for. Sections of the main screen go through [showAtModeAndSection]
 * (mode -1 feed, 0 home, 1 my music, 4 search); an artist, a music set by its address and premium open their
 * own screens.
 */
class MainScreenRouter(
    private val activity: Activity,
    private val showAtModeAndSection: (mode: Int, section: Int) -> Unit
) : ItemActionListener {

    override fun onItemSelected(id: Long) {
        activity.startActivity(Intent(activity, ArtistTracksActivity::class.java).putExtra("extra_artist_id", id))
    }

    override fun onRefresh() {
        PremiumNavigator.open(activity)
    }

    override fun onLoadMore() {
        showAtModeAndSection(0, SectionId.SECTION_OBRELIO_LIST.position)
    }

    override fun onPositionChanged(id: Int) {
        showAtModeAndSection(1, id)
    }

    override fun onRetry() {
        showAtModeAndSection(4, 0)
    }

    override fun onClear() {
        showAtModeAndSection(0, SectionId.SECTION_POPULAR.position)
    }

    override fun onUrlOpened(url: String) {
        activity.startActivity(Intent(activity, RalraRenActivity::class.java).putExtra("extra_musicset_url", url))
    }

    override fun onFeedOpened() {
        showAtModeAndSection(-1, 0)
    }

    override fun onDailyPlaylistOpened() {
        showAtModeAndSection(0, SpecialSections.sections.dailyPlaylist().position)
    }
}
