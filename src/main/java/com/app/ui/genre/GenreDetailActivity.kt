/*
 * Opens the track list of one genre named by intent extras. It sets up the toolbar, the ad area
 * and the mini player, sets the genre name as the title and places a ContentGenreFragment in the
 * container. It logs an open_genre event. If either extra is missing, the activity finishes
 * instead.
 */
package com.app.ui.genre

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import com.app.analytics.event.EventParams
import net.solnoto.mobile.ui.player.MiniPlayerView

class GenreDetailActivity : ZNPlayerFragmentActivity() {

    /**
     * Set from the layout in initView, after setContentView.
     */
    override var miniPlayerView: MiniPlayerView? = null

    private fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // adPlace is an inherited field; it gets the same elevation as the toolbar.
        adPlace = findViewById<RelativeLayout>(R.id.adPlace)
        setElevation(toolbar)
        setElevation(adPlace)
        miniPlayerView = findViewById(R.id.mini_player)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setBackgroundDrawable(null)
        setContentView(R.layout.activity_genre_detail)
        initView()
        tryShowGenreTracks(intent)
    }

    private fun tryShowGenreTracks(intent: Intent?) {
        val genre = intent?.getStringExtra(EXTRA_GENRE)
        val genreId = intent?.getStringExtra(EXTRA_GENRE_ID)
        // Both extras are required; with either one missing the activity closes at once.
        if (genre != null && genreId != null) {
            showGenreTracks(genre, genreId)
        } else {
            finish()
        }
    }

    private fun showGenreTracks(genre: String, genreId: String) {
        setTitle(genre)
        showGenreContentFragment(genre, genreId)
        logOpenGenre(genre)
    }

    private fun showGenreContentFragment(genre: String, genreId: String) {
        val fragment = ContentGenreFragment.newInstance(genre, genreId)
        // Replace keeps a single genre fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container_genre_tracks, fragment)
            .commitAllowingStateLoss()
    }

    private fun logOpenGenre(genre: String) {
        val params = EventParams()
        params.put("genre_name", genre)
        // Nothing is logged when eventLogger is null.
        eventLogger?.logEvent("open_genre", params)
    }

    /**
     * Returns true without inflating any menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            super.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Filled by GenresParentFragment.flipCard; either one may be null there, which makes this
         * activity finish.
         */
        const val EXTRA_GENRE = "extra_genre"
        const val EXTRA_GENRE_ID = "extra_genre_id"
    }
}
