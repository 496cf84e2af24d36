package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [onLoadMore] once when a list with a linear layout is scrolled down to within
 * [VISIBLE_THRESHOLD] rows of its end; it calls again only after new rows have moved the end
 * further away.
 */
abstract class EndlessScrollListener : RecyclerView.OnScrollListener() {

    private var loading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val total = layoutManager.itemCount
        if (lastVisible + VISIBLE_THRESHOLD < total) {
            loading = false
        } else if (dy > 0 && !loading) {
            loading = true
            onLoadMore()
        }
    }

    abstract fun onLoadMore()

    companion object {
        private const val VISIBLE_THRESHOLD = 5
    }
}
