/*
 * Hosts a music set's detail screen. onCreate makes the window edge-to-edge, pads the root by the
 * system bar insets, and sets up the toolbar, ad banner and mini player before reading the intent.
 * A parcelled MusicSet takes priority over a URL extra, and with neither of them, or with no
 * intent, the activity finishes. The detail fragment is added only once, and the mini player is
 * exposed to the base class through miniPlayerView.
 */
package com.app.musicset_detail

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import net.solnoto.feature.music_set.api.MusicSet
import net.solnoto.mobile.ui.player.MiniPlayerView

class RalraRenActivity : ZNPlayerFragmentActivity() {

    private var miniPlayer: MiniPlayerView? = null

    private fun showFragment(fragment: MusicSetDetailFragment) {
        // Skips the transaction when the container already holds a fragment, as after recreation,
        // so the restored one is kept. commitAllowingStateLoss avoids the exception a commit
        // throws after state is saved.
        if (supportFragmentManager.findFragmentById(R.id.container_musicset_tracks) != null) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_musicset_tracks, fragment)
            .commitAllowingStateLoss()
    }

    private fun showMusicSetByUrl(musicSetUrl: String) {
        // A URL carries no set name, so a default title string is shown.
        title = getString(R.string.musicset_default_title)
        showFragment(MusicSetDetailFragment.newInstanceByUrl(musicSetUrl))
    }

    private fun showMusicSet(musicSet: MusicSet) {
        title = musicSet.name
        showFragment(MusicSetDetailFragment.newInstance(musicSet))
    }

    private fun handleIntent() {
        val intent = intent
        if (intent != null) {
            val musicSet: MusicSet? = intent.getParcelableExtra("extra_musicsetbean")
            if (musicSet != null) {
                showMusicSet(musicSet)
            } else {
                val musicSetUrl: String? = intent.getStringExtra("extra_musicset_url")
                if (musicSetUrl != null) {
                    showMusicSetByUrl(musicSetUrl)
                } else {
                    finish()
                }
            }
        } else {
            finish()
        }
    }

    fun setMiniPlayer(miniPlayer: MiniPlayerView?) {
        this.miniPlayer = miniPlayer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_musicset_detail)
        // Content now draws behind the system bars, so the inset listener below must pad the root.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val layout = findViewById<View>(R.id.csl_activity_musicset_detail)
        ViewCompat.setOnApplyWindowInsetsListener(layout) { v: View, insets: WindowInsetsCompat ->
            applyWindowInsets(v, insets)
        }
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        setBannerContainer(findViewById<RelativeLayout>(R.id.adPlace))
        setMiniPlayer(findViewById<MiniPlayerView>(R.id.mini_player))
        handleIntent()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating any items.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's home arrow acts like the back button.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override val miniPlayerView: MiniPlayerView?
        get() = miniPlayer

    companion object {
        private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                systemBarInsets.left,
                systemBarInsets.top,
                systemBarInsets.right,
                systemBarInsets.bottom
            )
            // Insets are returned unconsumed, so child views still receive them.
            return insets
        }
    }
}
