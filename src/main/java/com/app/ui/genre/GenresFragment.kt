/*
 * Shows the genres from GenreProvider in a two-column grid with even spacing between items. A
 * click listener can be given before or after the view exists: it is stored in a field and passed
 * to the adapter when the adapter is built or when it already exists.
 */
package com.app.ui.genre

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.genre.GenreAdapter
import com.app.adapters.genre.GenreSpacingDecoration
import com.p74.player.R
import com.app.adapters.genre.GenreProvider

class GenresFragment : Fragment() {

    private var genreAdapter: GenreAdapter? = null
    /**
     * Kept so that an adapter built later in onCreateView receives a listener given earlier.
     */
    private var listener: GenreAdapter.GenreSelectionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The instance is retained across configuration changes, so the stored listener remains
        // set.
        retainInstance = true
        val inflateView = inflater.inflate(R.layout.recycler_view, container, false)
        genreAdapter = GenreAdapter(GenreProvider(resources).loadGenres()).apply {
            setListener(this@GenresFragment.listener)
        }
        val recyclerView = inflateView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = genreAdapter
        recyclerView.layoutManager = GridLayoutManager(requireContext(), GENRE_SPAN_COUNT)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(true)
        // The spacing size comes from resources; the decoration uses it together with the span
        // count.
        val space = recyclerView.resources.getDimensionPixelOffset(R.dimen.genre_item_spacing)
        recyclerView.addItemDecoration(GenreSpacingDecoration(GENRE_SPAN_COUNT, space))
        return inflateView
    }

    fun setOnGenreItemClick(listener: GenreAdapter.GenreSelectionListener?) {
        this.listener = listener
        // If no adapter exists yet, only the field is set, and onCreateView applies it.
        genreAdapter?.setListener(listener)
    }

    companion object {
        /**
         * Used by both the grid layout and the spacing decoration, so columns and gaps stay
         * matched.
         */
        private const val GENRE_SPAN_COUNT = 2
    }
}
