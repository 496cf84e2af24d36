/*
 * Shows a list of music sets for a search query taken from the launching intent, under a toolbar
 * titled with that query. On first creation without a query it finishes straight away. On
 * recreation, the fragment manager restores the existing fragment, so no new one is added. It also
 * finds the mini player and ad place views that the base activity uses.
 */
package com.app.obrelio

import android.os.Bundle
import android.view.MenuItem
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import net.solnoto.mobile.ui.player.MiniPlayerView
import utils.hiddenKeyboard

class MusicSetListActivity : ZNPlayerFragmentActivity() {

  override var miniPlayerView: MiniPlayerView? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_music_set_list)
    setSupportActionBar(findViewById(R.id.toolbar))

    if (savedInstanceState == null) {
      intent?.let {
        val searchQuery = it.getStringExtra(EXTRA_SEARCH_QUERY)
        if (searchQuery != null) {
          showSearchMusicSets(searchQuery)
        } else {
          finish()
        }
      } ?: run {
        finish()
      }
    }

    miniPlayerView = findViewById(R.id.mini_player)
    adPlace = findViewById(R.id.adPlace)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        hiddenKeyboard()
        onBackPressed()
      }
      else -> return super.onOptionsItemSelected(item)
    }
    // Returning true marks the toolbar's up button as handled, after it has hidden the keyboard
    // and gone back.
    return true
  }

  fun showSearchMusicSets(searchQuery: String) {
    supportActionBar?.apply {
      setDisplayShowTitleEnabled(true)
      setTitle(R.string.obrelio_list_title)
      subtitle = searchQuery
    }

    val fragment = MusicSetListFragment.newSearchInstance(searchQuery)
    // commitAllowingStateLoss lets the swap go through even after state is saved, at the cost of
    // it possibly not being restored.
    supportFragmentManager.beginTransaction()
        .replace(R.id.container_musicset_list, fragment)
        .commitAllowingStateLoss()
  }

  companion object {
    const val EXTRA_SEARCH_QUERY = "extra_search_query"
  }
}
