package app.deeplink.route

import android.app.Activity
import android.content.Intent
import app.listener2.ItemActionListener
import com.app.musicset_detail.RalraRenActivity
import com.app.ui.activity.MainActivity
import com.app.ui.artist.activity.ArtistTracksActivity
import m3.SubscriptionNavigator
import section.SectionId

/**
 * Opens what a deep link's route asks for: an artist, a music set by its address, the music-set
 * list, my music, premium, search, or the home screen.
 */
class MainScreenRouter(private val activity: Activity) : ItemActionListener {

    override fun onItemSelected(id: Long) {
        activity.startActivity(Intent(activity, ArtistTracksActivity::class.java).putExtra("extra_artist_id", id))
    }

    override fun onRefresh() {
        SubscriptionNavigator.openSubscriptionScreen(activity)
    }

    override fun onLoadMore() {
        activity.startActivity(MainActivity.getSectionEnumIntent(activity, SectionId.SECTION_OBRELIO_LIST))
    }

    override fun onPositionChanged(id: Int) {
        activity.startActivity(MainActivity.getSectionIntent(activity, id))
    }

    override fun onRetry() {
        activity.startActivity(MainActivity.getSearchModeIntent(activity))
    }

    override fun onClear() {
        activity.startActivity(MainActivity.getSectionEnumIntent(activity, SectionId.SECTION_POPULAR))
    }

    override fun onUrlOpened(url: String) {
        activity.startActivity(Intent(activity, RalraRenActivity::class.java).putExtra("extra_musicset_url", url))
    }
}
