/*
 * Keeps a growing, deduplicated list of music sets fed from a PagedItems source and shows it
 * through an AsyncListDiffer, which diffs updates off the main thread. submitList cancels earlier
 * subscriptions, then subscribes to observeItems on the main thread and appends each emission
 * through addItems. tryLoadMore asks the source for its next page and reports start, retry, finish
 * and failure to the load-more listener. clear drops the source and both subscriptions but keeps
 * the items already loaded, so a later submitList appends only sets not yet shown.
 */
package com.app.obrelio

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.musicset.MusicSetClickListener
import com.app.adapters.musicset.MusicSetLoadMoreListener
import com.app.feed.model.MusicSetBean
import com.p74.player.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import paging.PagedItems

class MusicSetListAdapter(
  private val itemClickListener: MusicSetClickListener,
  private val loadMoreListener: MusicSetLoadMoreListener
) : RecyclerView.Adapter<MusicSetListItemHolder>() {
  /**
   * Grows only: clear and submitList leave it intact, so sets shown before a resubmission stay on
   * screen.
   */
  private val alreadyLoadedMusicSets = mutableListOf<MusicSetBean>()

  /**
   * Non-null and not disposed while a next-page request is running; tryLoadMore uses this as its
   * guard.
   */
  private var loadMoreDisposable: Disposable? = null
  private var loadMusicSetsDisposable: Disposable? = null
  private var pagedList: PagedItems<MusicSetBean>? = null

  /**
   * Identity is full equality; content compares id, title, url and track count.
   */
  private val listDiffer: AsyncListDiffer<MusicSetBean> =
      AsyncListDiffer(this, object : DiffUtil.ItemCallback<MusicSetBean>() {
        override fun areItemsTheSame(oldItem: MusicSetBean, newItem: MusicSetBean) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: MusicSetBean, newItem: MusicSetBean): Boolean {
          return oldItem.musicSetId == newItem.musicSetId
              && oldItem.title == newItem.title
              && oldItem.url == newItem.url
              && oldItem.tracksCount == newItem.tracksCount
        }
      })

  /**
   * Builds a fresh list so the differ gets a new instance to diff. Example: loaded [A, B] and
   * emission [B, C] give [A, B, C]. An item repeated within one emission is added once, because it
   * is already in alreadyLoadedMusicSets by its second occurrence.
   */
  private fun addItems(musicSets: List<MusicSetBean>) {
    val updatedList = mutableListOf<MusicSetBean>()
    updatedList.addAll(alreadyLoadedMusicSets)
    for (item in musicSets) {
      if (!alreadyLoadedMusicSets.contains(item)) {
        alreadyLoadedMusicSets.add(item)
        updatedList.add(item)
      }
    }
    listDiffer.submitList(updatedList)
  }

  fun clear() {
    pagedList = null
    loadMusicSetsDisposable?.dispose()
    loadMusicSetsDisposable = null
    loadMoreDisposable?.dispose()
    loadMoreDisposable = null
  }

  fun submitList(musicSets: PagedItems<MusicSetBean>) {
    // Clearing first stops the old source's emissions before the new source is subscribed.
    clear()
    pagedList = musicSets
    pagedList?.let {
      loadMusicSetsDisposable = it.observeItems()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { tracks -> addItems(tracks) }
    }
  }

  fun tryLoadMore(isLoadMoreAfterErrorRetry: Boolean) {
    // Skips while a load-more request is still running, or when there is nothing more to load.
    if (loadMoreDisposable?.isDisposed == false || !haveMoreItems()) {
      return
    }
    pagedList?.let {
      loadMoreDisposable = it.loadNextPage().observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            if (isLoadMoreAfterErrorRetry) {
              loadMoreListener.onLoadMoreRetry()
            } else {
              loadMoreListener.onLoadMoreStarted()
            }
          }
          .doFinally { loadMoreListener.onLoadMoreFinished() }
          .subscribe({ }, {
            loadMoreListener.onLoadMoreFailed()
          })
    }
  }

  private fun getItem(position: Int): MusicSetBean {
    // Reads the differ's current list, which can lag behind the last submitted list until the diff
    // ends; getItemCount reads the same list, so positions agree.
    return listDiffer.currentList[position]
  }

  private fun haveMoreItems(): Boolean {
    return pagedList != null && pagedList!!.hasMoreItems()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicSetListItemHolder {
    return MusicSetListItemHolder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.musicset_list_item, parent, false
        )
    )
  }

  override fun onBindViewHolder(holder: MusicSetListItemHolder, position: Int) {
    holder.bindMusicSet(getItem(position), itemClickListener)
  }

  override fun getItemCount(): Int {
    return listDiffer.currentList.size
  }
}
