package app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.feed.model.FeedElement
import app.feed.model.FeedElementPaginationList
import app.feed.model.MusicSetModel
import app.feed.model.News
import app.feed.model.Post
import app.playback.ItemMapper
import app.track.TrackMenuPopup
import app.track.click.DownloadTrackClickListener
import com.app.adapters.ext.Data
import com.app.adapters.ext.ErrorItem
import com.app.adapters.ext.ListItem
import com.app.adapters.ext.LoadMoreViewHolder
import com.app.adapters.ext.LoadingItem
import com.app.adapters.ext.RetryViewHolder
import com.app.adapters.ext.ViewType
import com.p74.player.R
import constraints.TrackConstraintHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.solnoto.core.model.Track

/**
 * The feed: its elements (posts, music sets and news) page by page from the pagination list it is
 * given, with a loading row while the next page comes and a retry row when it failed. The next
 * page is asked for when a row near the end is bound. Work runs in [lifecycleOwner]'s scope, so
 * it stops with the view.
 */
internal class FeedAdapter(
    private val itemMapper: ItemMapper,
    private val lifecycleOwner: LifecycleOwner,
    private val trackMenuPopup: TrackMenuPopup,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener,
    private val onTrackClickCallback: (FeedElementTrackClickData) -> Unit,
    private val scrollTo: (Int) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ListItem<FeedElement>>() {
        override fun areItemsTheSame(oldItem: ListItem<FeedElement>, newItem: ListItem<FeedElement>): Boolean =
            if (oldItem is Data && newItem is Data) oldItem.value.id == newItem.value.id else oldItem == newItem

        override fun areContentsTheSame(oldItem: ListItem<FeedElement>, newItem: ListItem<FeedElement>): Boolean =
            oldItem == newItem
    })

    private var paginationList: FeedElementPaginationList? = null
    private var observeJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * Shows the elements of [paginationList] from now on, in place of those of an earlier list.
     */
    fun setPaginationList(paginationList: FeedElementPaginationList) {
        observeJob?.cancel()
        loadMoreJob?.cancel()
        this.paginationList = paginationList
        observeJob = lifecycleOwner.lifecycleScope.launch {
            // Each emission is the whole list loaded so far; it also drops a loading or retry row.
            paginationList.observePages().collect { elements ->
                differ.submitList(elements.map { Data(it) })
            }
        }
    }

    /**
     * Drops the shown elements and the list they came from; nothing loads until a new list is set.
     */
    fun clear() {
        observeJob?.cancel()
        loadMoreJob?.cancel()
        paginationList = null
        differ.submitList(emptyList())
    }

    private fun getItem(position: Int): ListItem<FeedElement> = differ.currentList[position]

    private fun isEndOfListNear(position: Int) = position + 3 >= differ.currentList.size

    private fun loadMore() {
        val list = paginationList ?: return
        // One page request at a time.
        if (!list.hasMore() || loadMoreJob?.isActive == true) return
        loadMoreJob = lifecycleOwner.lifecycleScope.launch {
            showPlaceholder(LoadingItem)
            val result = list.loadMore()
            if (result.error != null) {
                showPlaceholder(ErrorItem)
            }
        }
    }

    /**
     * Puts [item] at the end in place of an earlier loading or retry row.
     */
    private fun showPlaceholder(item: ListItem<FeedElement>) {
        differ.submitList(differ.currentList.filterIsInstance<Data<FeedElement>>() + item)
    }

    /**
     * The index of [track] of [clickedElement] among the tracks of all loaded elements in order,
     * or -1; e.g. elements A (2 tracks) and B (3 tracks): the second track of B gives 3.
     */
    private fun getTrackRealPosition(clickedElement: FeedElement, track: Track): Int {
        var index = 0
        paginationList?.pages?.forEach { element ->
            element.elementPresentation.getTracks().forEach {
                if (element == clickedElement && it == track) return index
                index++
            }
        }
        return -1
    }

    private fun onTrackClick(element: FeedElement, track: Track) {
        onTrackClickCallback(FeedElementTrackClickData(track, getTrackRealPosition(element, track)))
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun getItemViewType(position: Int): Int = when (val item = getItem(position)) {
        is Data -> when (item.value.elementPresentation) {
            is MusicSetModel -> ViewType.DataMusicSet.code()
            is Post -> ViewType.DataPost.code()
            is News -> ViewType.DataNews.code()
            // Content of an unknown kind gets the retry row.
            else -> ViewType.Error.code()
        }
        LoadingItem -> ViewType.Loading.code()
        ErrorItem -> ViewType.Error.code()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewType.DataMusicSet.code() -> MusicSetViewHolder(
                itemMapper,
                lifecycleOwner,
                inflater.inflate(R.layout.feed_element_musicset, parent, false),
                trackMenuPopup,
                trackConstraintHelper,
                ::onTrackClick,
                clickDownloadTrackUseCase,
                scrollTo
            )
            ViewType.DataPost.code() -> PostViewHolder(
                inflater.inflate(R.layout.feed_element_post, parent, false),
                trackMenuPopup,
                trackConstraintHelper,
                ::onTrackClick,
                clickDownloadTrackUseCase,
                scrollTo
            )
            ViewType.DataNews.code() -> NewsViewHolder(
                itemMapper,
                lifecycleOwner,
                inflater.inflate(R.layout.feed_element_news, parent, false),
                trackMenuPopup,
                trackConstraintHelper,
                ::onTrackClick,
                clickDownloadTrackUseCase,
                scrollTo
            )
            ViewType.Loading.code() -> LoadMoreViewHolder(
                inflater.inflate(R.layout.list_load_page_footer, parent, false)
            )
            else -> RetryViewHolder(
                inflater.inflate(R.layout.list_retry_page_load_footer, parent, false)
            ) { loadMore() }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val element = (getItem(position) as? Data<FeedElement>)?.value
        if (element != null) {
            when (holder) {
                is MusicSetViewHolder -> holder.bind(element)
                is PostViewHolder -> holder.bind(element)
                is NewsViewHolder -> holder.bind(element)
            }
        }
        // Binding a row near the end asks for the next page, which drives paging while scrolling;
        // while the retry row is shown, the next page waits for its click.
        if (isEndOfListNear(position) && differ.currentList.lastOrNull() != ErrorItem) loadMore()
    }

    companion object {
        /**
         * Ids (as Int) of the feed elements whose full content is open, so the state outlives the
         * recycled holders (news articles and music sets).
         */
        val cutArticleIds: MutableSet<Int> = HashSet()
    }
}
