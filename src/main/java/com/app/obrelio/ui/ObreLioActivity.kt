/*
 * Hosts MusicSetsFragment for the search query that comes in the launching intent, with the query
 * as the toolbar subtitle. It draws behind the system bars and pads its root by their insets. It
 * adds the fragment only on first creation and finishes when the intent has no query. On
 * recreation the fragment manager restores the fragment it already holds.
 */
package com.app.obrelio.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.common.NetworkUtils
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R

class ObreLioActivity : ZNPlayerFragmentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_set_list)

        // Content is laid out under the system bars, and the listener below pads the root by their
        // size, so nothing is hidden under them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        val mainLayout: View = findViewById(R.id.csl_activity_music_set_list)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            windowInsets
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        this.setSupportActionBar(toolbar)

        // After recreation the fragment already exists, so the intent is read only the first time.
        if (savedInstanceState == null) {
            val intent = getIntent()
            if (intent != null) {
                val  searchQuery= intent.getStringExtra(EXTRA_SEARCH_QUERY)
                if (searchQuery != null) {
                    showSearchResults(searchQuery)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }

        // Runs on every onCreate, including one that has just called finish().
        setBannerContainer(findViewById<RelativeLayout>(R.id.adPlace))
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow hides the keyboard and then acts like the back button.
        if (item.itemId == android.R.id.home) {
            NetworkUtils.hideKeyboard(this)
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun showSearchResults(searchQuery: String) {
        val actionBar = this.getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true)
            actionBar.setTitle(R.string.obrelio_list_title)
            actionBar.setSubtitle(searchQuery)
        }

        val showMusicSetsFragment: Fragment = MusicSetsFragment.Companion.newInstanceForSearch(searchQuery)

        // replace keeps a single list fragment in the container, and commitAllowingStateLoss lets
        // the commit go through even after state has been saved.
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container_musicset_list, showMusicSetsFragment)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val EXTRA_SEARCH_QUERY = "extra_search_query"
    }
}
