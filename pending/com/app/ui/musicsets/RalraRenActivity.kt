/*
 * Hosts one MusicSetDetailFragment in the screen's track container and chooses its source from the
 * launch intent. A parcelled MusicSetBean wins over a URL, and with neither the activity finishes
 * at once. onCreate inflates the layout, binds the toolbar, ad place and mini player, and only
 * then builds the fragment. The container already exists at that point.
 */
package com.app.ui.musicsets

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.app.feed.model.MusicSetBean
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import net.solnoto.mobile.ui.player.MiniPlayerView

class RalraRenActivity : ZNPlayerFragmentActivity() {

    companion object {
        const val EXTRA_MUSICSET_URL = "extra_musicset_url"
        const val EXTRA_MUSICSETBEAN = "extra_musicsetbean"
    }

    /**
     * Assigned in onCreate by casting the layout's mini_player view. Reading it earlier throws
     * UninitializedPropertyAccessException, and the cast throws if that view is not a
     * MiniPlayerView.
     */
    public override lateinit var miniPlayerView: MiniPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_musicset_detail)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        adPlace = findViewById<RelativeLayout>(R.id.adPlace)
        setElevation(toolbar)
        setElevation(adPlace)

        val view = findViewById<View>(R.id.mini_player)
        miniPlayerView = view as MiniPlayerView
        // Must come after setContentView, because the fragment container lives in that layout.
        initializeFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // No items are inflated here. Returning true still lets the menu be shown, with whatever
        // items fragments add.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves exactly like a back press.
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeFragment() {
        val intent: Intent? = intent
        if (intent != null) {
            val bean = intent.getParcelableExtra<MusicSetBean>(EXTRA_MUSICSETBEAN)
            if (bean != null) {
                showMusicSet(bean)
            } else {
                val url = intent.getStringExtra(EXTRA_MUSICSET_URL)
                if (url != null) {
                    showMusicSet(url)
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    private fun showMusicSet(bean: MusicSetBean) {
        title = bean.title
        showMusicSet(MusicSetDetailFragment.newInstance(bean))
    }

    private fun showMusicSet(url: String) {
        // Only a URL is known so far, so a generic title stands in until the set loads.
        title = getString(R.string.musicset_default_title)
        showMusicSet(MusicSetDetailFragment.newInstanceByUrl(url))
    }

    private fun showMusicSet(musicSetFragment: MusicSetDetailFragment) {
        // After recreation the fragment manager restores the existing fragment, so this guard
        // stops a second copy being added.
        if (supportFragmentManager.findFragmentById(R.id.container_musicset_tracks) != null) return
        supportFragmentManager.beginTransaction()
                .replace(R.id.container_musicset_tracks, musicSetFragment)
                .commitAllowingStateLoss()
    }
}
