/*
 * Backs a paged feed list with an AsyncListDiffer whose items are feed elements wrapped as Data,
 * plus one trailing LoadingItem or ErrorItem marker. submitList loads a first page on the
 * adapter's own coroutine scope. When that load finishes without cancellation, onCompleteLoadList
 * keeps the FeedPage and collects its observeItems flow, appending each chunk to alreadyLoaded and
 * resubmitting the whole list on the main thread. Binding a row within three positions of the end
 * calls loadMore, which shows a loading marker and switches to an error marker if the page load
 * fails.
 */
package com.app.feed.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.app.Track
import com.app.adapters.ext.Data
import com.app.adapters.ext.ErrorItem
import com.app.adapters.ext.ListItem
import com.app.adapters.ext.ListItemCallback
import com.app.adapters.ext.LoadMoreViewHolder
import com.app.adapters.ext.LoadingItem
import com.app.adapters.ext.RetryViewHolder
import com.app.adapters.ext.ViewType
import com.app.custom.CoroutineScopeHolder
import com.app.feed.model.FeedElement
import com.app.feed.model.FeedPage
import com.app.feed.model.MusicSetBean
import com.app.feed.model.News
import com.app.feed.model.Post
import com.p74.player.R
import constraints.TrackConstraintHelper
import content.TracksContent
import diff.ItemEquality
import download.ClickDownloadBehavior
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import menu.MenuBindingHelper
import music.MusicServiceConnection

/**
 * Runs its coroutines in a scope built from CoroutineScopeHolder over Dispatchers.IO, so list and
 * differ updates inside them are switched to Dispatchers.Main first.
 */
class FeedAdapter(
    private val musicServiceConnection: MusicServiceConnection,
    private val viewLifecycleOwner: LifecycleOwner,
    private val trackMenu: MenuBindingHelper,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val clickDownloadBehavior: ClickDownloadBehavior,
    private val feedElementTrackClickListener: (FeedElementTrackClickData) -> Unit,
    private val positionListener: (Int) -> Unit,
    private val isPurchasedObservable: ObservableBoolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    CoroutineScope by CoroutineScopeHolder(Dispatchers.IO) {

    companion object {
        /**
         * Page size used by loadMore's default and added to the start position in submitList.
         */
        private const val NUMBER_OF_ITEMS_PER_PAGE = 7

        /**
         * Lives in the companion, so a single list is shared by every FeedAdapter instance.
         */
        val elementsInWhichCutClicked: MutableList<Int> = ArrayList()
    }

    /**
     * Two feed elements count as the same when they are equal by ==.
     */
    private object ItemComparator :
        ListItemCallback<FeedElement>(object : ItemEquality<FeedElement> {
            override fun FeedElement.isSameAs(b: FeedElement) =
                this == b
        })

    /**
     * Both the identity check and the content check go through ItemComparator.areItemsTheSame.
     */
    private val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ListItem<FeedElement>>() {
        override fun areItemsTheSame(
            oldItem: ListItem<FeedElement>,
            newItem: ListItem<FeedElement>
        ) =
            ItemComparator.areItemsTheSame(oldItem, newItem)

        override fun areContentsTheSame(
            oldItem: ListItem<FeedElement>,
            newItem: ListItem<FeedElement>
        ) =
            ItemComparator.areItemsTheSame(oldItem, newItem)
    })

    /**
     * Every feed element received so far, in arrival order; the displayed list is rebuilt from it
     * on each chunk, and track positions are counted over it.
     */
    private val alreadyLoaded: MutableList<FeedElement> = mutableListOf()
    /**
     * Set only when a submitted first page completes; while null, loadMore does nothing.
     */
    private var pagedList: FeedPage? = null

    /**
     * At most one page load runs at a time; starting a new one cancels the previous job.
     */
    private var loadMoreFeedJob: Job? = null
    private var loadSubmitedListJob: Job? = null

    private fun bindMusicSetViewHolder(holder: MusicSetViewHolder, position: Int) {
        // Returns silently when the row is not a Data item or its content is not the type this
        // holder shows.
        val feedElementItem = getItem(position) as? Data<FeedElement> ?: return
        if (feedElementItem.value.content !is MusicSetBean) return
        holder.bindMusicSet(feedElementItem.value)
    }

    private fun bindNewsViewHolder(holder: NewsViewHolder, position: Int) {
        val feedElementItem = getItem(position) as? Data<FeedElement> ?: return
        if (feedElementItem.value.content !is News) return
        holder.bindNews(feedElementItem.value)
    }

    private fun bindPostViewHolder(holder: PostViewHolder, position: Int) {
        val feedElementItem = getItem(position) as? Data<FeedElement> ?: return
        if (feedElementItem.value.content !is Post) return
        holder.bindPost(feedElementItem.value)
    }

    private fun createLoadMoreViewHolder(parent: ViewGroup) =
        LoadMoreViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_load_page_footer, parent, false)
        )

    /**
     * Each track click is reported with the current FeedPage and the track's index across all
     * loaded elements.
     */
    private fun createMusicSetViewHolder(parent: ViewGroup) =
        MusicSetViewHolder(
            musicServiceConnection,
            viewLifecycleOwner,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_element_musicset, parent, false),
            trackMenu,
            trackConstraintHelper,
            { feedElement, track ->
                feedElementTrackClickListener(
                    FeedElementTrackClickData(
                        feedElement,
                        track,
                        pagedList,
                        getTrackRealPosition(feedElement, track)
                    )
                )
            },
            clickDownloadBehavior,
            positionListener,
            isPurchasedObservable
        )

    private fun createNewViewHolder(parent: ViewGroup) =
        NewsViewHolder(
            musicServiceConnection,
            viewLifecycleOwner,
            LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_element_news, parent, false),
            trackMenu,
            trackConstraintHelper,
            { feedElement, track ->
                feedElementTrackClickListener(
                    FeedElementTrackClickData(
                        feedElement,
                        track,
                        pagedList,
                        getTrackRealPosition(feedElement, track)
                    )
                )
            },
            clickDownloadBehavior,
            positionListener,
            isPurchasedObservable
        )

    /**
     * Unlike the music-set and news holders, this one gets no MusicServiceConnection or lifecycle
     * owner.
     */
    private fun createPostViewHolder(parent: ViewGroup) =
        PostViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.feed_element_post, parent, false),
            trackMenu,
            trackConstraintHelper,
            { feedElement, track ->
                feedElementTrackClickListener(
                    FeedElementTrackClickData(
                        feedElement,
                        track,
                        pagedList,
                        getTrackRealPosition(feedElement, track)
                    )
                )
            },
            clickDownloadBehavior,
            positionListener,
            isPurchasedObservable
        )

    private fun createRetryViewHolder(parent: ViewGroup) =
        RetryViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_retry_page_load_footer, parent, false)
        ) { loadMore() }

    private fun getItem(position: Int): ListItem<FeedElement> = differ.currentList[position]

    /**
     * Searches the flattened list of (element, track) pairs for a match on both values and returns
     * its index. Example: if element A has two tracks and B has three, B's second track is at 2 +
     * 1 = 3. Returns -1 when no pair matches.
     */
    private fun getTrackRealPosition(clickedFeedElement: FeedElement, track: Track): Int {
        val tracks = getTracksWithFeedElementInfoList()
        for (i in 0 until tracks.size) {
            val element = tracks[i]
            if (track == element.second) {
                if (clickedFeedElement == element.first) {
                    return i
                }
            }
        }
        return -1
    }

    private fun getTracksWithFeedElementInfoList(): List<Pair<FeedElement, Track>> {
        return ArrayList<Pair<FeedElement, Track>>().apply {
            alreadyLoaded.forEach { feedElement ->
                (feedElement.content as? TracksContent)?.tracks?.forEach {
                    add(Pair(feedElement, it))
                }
            }
        }
    }

    private fun haveMoreItems() = pagedList?.hasMore() ?: false

    /**
     * Example: with 10 rows, binding position 7 gives 7 + 3 = 10 >= 10, so the next page is
     * requested.
     */
    private fun isEndOfListNear(position: Int) =
        position + 3 >= differ.currentList.size

    private fun loadAfter(position: Int) {
        if (isEndOfListNear(position)) loadMore()
    }

    private fun loadMore(size: Int = NUMBER_OF_ITEMS_PER_PAGE) {
        if (haveMoreItems()) {
            // The flow's values are dropped here; feed elements reach the list only through
            // addItems, which is fed by observeItems in onCompleteLoadList.
            pagedList?.run {
                loadMoreFeedJob?.cancel()
                loadMoreFeedJob = launch(coroutineContext) {
                    loadPage(size)
                        .onStart { withContext(Dispatchers.Main) { addElement(LoadingItem) } }
                        .catch { withContext(Dispatchers.Main) { addElement(ErrorItem) } }
                        .collect()
                }
            }
        }
    }

    private fun disposeAll() {
        coroutineContext.cancel()
    }

    /**
     * Accepts only markers; it keeps the Data rows, drops any previous marker and appends the new
     * one, so at most one marker sits at the end. Data items passed here are ignored.
     */
    internal fun addElement(item: ListItem<FeedElement>) {
        if (item !is Data<FeedElement>) {
            differ.submitList(differ.currentList.filterIsInstance<Data<FeedElement>>() + item)
        }
    }

    internal fun addItems(list: List<FeedElement>) {
        alreadyLoaded.addAll(list)
        // Rebuilds the list from alreadyLoaded alone, which also removes any loading or error
        // marker.
        differ.submitList(alreadyLoaded.map { Data(it) })
    }

    internal fun onCompleteLoadList(
        pagedList: FeedPage,
        onChunkLoaded: () -> Unit
    ) {
        this.pagedList = pagedList
        // This collection is not stored in a job, so a later submitList does not cancel it.
        launch(coroutineContext) {
            pagedList.observeItems().collect {
                // Hops to the main thread for the list mutation and the differ submit, and calls
                // onChunkLoaded after each chunk is added.
                withContext(Dispatchers.Main) {
                    addItems(it)
                    onChunkLoaded()
                }
            }
        }
    }

    override fun getItemCount() =
        differ.currentList.size

    override fun getItemViewType(position: Int): Int {
        return when (val item = differ.currentList[position]) {
            is Data<FeedElement> -> {
                // Data whose content is none of the three known kinds gets the Error type, which
                // onCreateViewHolder turns into a retry footer.
                val o = (item.value.content)
                when {
                    o is MusicSetBean -> ViewType.DataMusicSet.code()
                    o is Post -> ViewType.DataPost.code()
                    o is News -> ViewType.DataNews.code()
                    else -> ViewType.Error.code()
                }
            }
            LoadingItem -> ViewType.Loading.code()
            ErrorItem -> ViewType.Error.code()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only data rows are bound here; loading and retry footers need no per-position binding.
        when (holder.itemViewType) {
            ViewType.DataPost.code() -> bindPostViewHolder(holder as PostViewHolder, position)
            ViewType.DataMusicSet.code() -> bindMusicSetViewHolder(
                holder as MusicSetViewHolder,
                position
            )
            ViewType.DataNews.code() -> bindNewsViewHolder(holder as NewsViewHolder, position)
        }
        // Runs on every bind, so scrolling near the end starts the next page load.
        loadAfter(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any type not matched above, including Error, gets a retry footer.
        return if (viewType == ViewType.DataMusicSet.code()) {
            createMusicSetViewHolder(parent)
        } else if (viewType == ViewType.DataPost.code()) {
            createPostViewHolder(parent)
        } else if (viewType == ViewType.DataNews.code()) {
            createNewViewHolder(parent)
        } else if (viewType == ViewType.Loading.code()) {
            createLoadMoreViewHolder(parent)
        } else {
            createRetryViewHolder(parent)
        }
    }

    /**
     * The shown rows stay until the next addItems call rebuilds them. With pagedList cleared,
     * loadMore stays inactive until a new page completes.
     */
    fun clearAlreadyLoaded() {
        alreadyLoaded.clear()
        pagedList = null
    }

    fun submitList(
        list: FeedPage,
        submitPosition: Int = 0,
        onChunkLoaded: () -> Unit = {}
    ) {
        // A newer submit replaces any first-page load still in progress.
        loadSubmitedListJob?.cancel()
        loadSubmitedListJob = launch(coroutineContext) {
            // Loads enough to cover the start position plus one page. Example: submitPosition 14
            // loads 14 + 7 = 21 items.
            list.loadPage(submitPosition + NUMBER_OF_ITEMS_PER_PAGE)
                .onCompletion {
                    // A cancelled load, such as one replaced by a newer submitList, does not
                    // install its page or start observing it.
                    if (it !is CancellationException) onCompleteLoadList(list, onChunkLoaded)
                }
                .collect()
        }
    }
}
