/*
 * Hosts the genre grid as a child fragment. A tap on a genre opens GenreDetailActivity with the
 * genre name and id as extras.
 */
package com.app.ui.genre

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.app.ui.activity.MainActivity
import com.p74.player.R

class GenresParentFragment : Fragment(R.layout.genre_frame_layout) {

    override fun onResume() {
        // On resume, any tab scroll listener is removed from MainActivity; other hosts are left
        // alone.
        super.onResume()
        (activity as? MainActivity)?.setTabScrollListener(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val genresFragment = GenresFragment().apply {
            // The click passes the genre name and id straight to flipCard.
            setOnGenreItemClick { genre, genreId -> flipCard(genre, genreId) }
        }
        // Each new view places a fresh GenresFragment with a fade, replacing any earlier one.
        childFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .replace(R.id.frameLayout_1, genresFragment)
            .commit()
    }

    private fun flipCard(genre: String?, genreId: String?) {
        // Name or id may be null; GenreDetailActivity then finishes on start.
        val intent = Intent(context, GenreDetailActivity::class.java)
        intent.putExtra(GenreDetailActivity.EXTRA_GENRE, genre)
        intent.putExtra(GenreDetailActivity.EXTRA_GENRE_ID, genreId)
        startActivity(intent)
    }
}
