/*
 * Hosts the genre screen. It reads a Genre from the launching intent, uses the genre's name as the
 * title and puts a GenreDetailFragment for that genre in the track container; if the extra is
 * missing, it closes at once. onCreate sets the layout first, then turns off system-window fitting
 * so the root pads itself by the bar insets, and then wires the toolbar, the ad container and the
 * mini player before it handles the intent.
 */
package com.app.genre_detail

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import net.solnoto.feature.genres.api.Genre
import net.solnoto.mobile.ui.player.MiniPlayerView

class GenreDetailActivity : ZNPlayerFragmentActivity() {

    override lateinit var miniPlayerView: MiniPlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_genre_detail)
        // With decor fitting off, content draws under the system bars, so the insets listener
        // below has to supply the padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.csl_activity_genre_detail),
            ::applyWindowInsets
        )
        initViews()
        handleIntent(intent)
    }

    /**
     * Pads the root by the system bar insets on every side and returns the insets unconsumed, so
     * child views still receive them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        v.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )

        return insets
    }

    /**
     * Returns true without inflating a menu, so the menu shows with no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts like the back button.
        if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initViews() {
        setSupportActionBar(findViewById(R.id.toolbar))
        setBannerContainer(findViewById<View>(R.id.adPlace) as RelativeLayout)
        miniPlayerView = findViewById(R.id.mini_player)
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent and a missing extra both end in finish().
        val genre = intent?.getParcelableExtra<Genre>(INTENT_EXTRA_GENRE_OBJECT)
        if (genre != null) {
            showGenre(genre)
        } else {
            finish()
        }
    }

    private fun showGenre(genre: Genre) {
        title = genre.name
        showGenreTracks(genre)
    }

    private fun showGenreTracks(genre: Genre) {
        val contentFragment = GenreDetailFragment.newInstance(genre)
        // Unlike commit(), commitAllowingStateLoss does not throw if called after state is saved,
        // but the replace can then be lost when the activity is restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_genre_tracks, contentFragment)
            .commitAllowingStateLoss()
    }

    companion object {
        const val INTENT_EXTRA_GENRE_OBJECT = "extra_genre"
    }
}
