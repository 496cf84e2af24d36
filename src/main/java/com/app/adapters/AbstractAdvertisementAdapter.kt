/*
 * Interleaves native ads into a RecyclerView list. Subclasses supply content items and holders,
 * and this adapter maps each adapter position either to an ad slot or to a shifted content index.
 * Slots start at initialPosition and then repeat after every interval content items; both values
 * are read from the ad config on resume. Ads come from a repository stream that is subscribed in
 * onResume and dropped in onPause. Each update refreshes one visible ad slot, or the whole list
 * when the ads run out. Ad holders reuse one native view and hide themselves when no ad is
 * available.
 */
package com.app.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R
import io.reactivex.schedulers.Schedulers
import listener.AdCloseListener
import nativead.NativeAd
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.ListUtils
import io.reactivex.disposables.Disposable
import config.AdConfig
import app.adapters.NativeContainerInflater
import provider.AppProvider

abstract class AbstractAdvertisementAdapter<T : RecyclerView.ViewHolder> protected constructor()
	: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Ads in arrival order. Slots cycle through this list, and an empty list makes every slot
	 * hide.
	 */
	private var adList = ListUtils.emptyList<NativeAd>()
	private var recyclerView: RecyclerView? = null
	private var closeAdListener: AdCloseListener<NativeAd>? = null
	private var getAdListDisposable: Disposable? = null
	/**
	 * Adapter position of the first ad slot; later slots follow every interval + 1 positions. Both
	 * values are replaced from the ad config in onResume.
	 */
	private var initialPosition = 10
	private var interval = 20

	/**
	 * Subtracts the ad slots at or before the position. With the defaults 10 and 20, position 11
	 * has one slot before it and maps to content index 10.
	 */
	fun getContentPosition(position: Int): Int =  position - getAdCount(position)

	private fun getAdForItemPosition(position: Int): NativeAd? =
		if (isNoAvailableAds()) null else ListUtils.getOrNull(adList, getAdPosition(position))

	/**
	 * Turns the slot number into an index into adList. With three ads, the fifth slot gets (5 - 1)
	 * % 3 = 1.
	 */
	private fun getAdPosition(position: Int): Int {
		val count = getAdCount(position) //-1 т.к.нумерация начитается с 0
		val listSize = adList.size
		//это позиция в адпозишен в пределах адлиста, если юзер листнул
		//его дальше, чем размер листа с размер листа показываем из
		//начала списка по кругу
		return if (count > listSize) (count - 1) % listSize else count - 1
	}

	private fun hideAdIfNeed(adHolder: AdHolder) = adHolder.hide()

	private fun isNoAvailableAds(): Boolean = adList.isEmpty()

	/**
	 * Refreshes only the first ad slot found among the on-screen rows, so new ads rebind a visible
	 * slot without redrawing content. Layout managers other than LinearLayoutManager are skipped,
	 * and a list with no visible row is refreshed in full.
	 */
	private fun notifyAdUpdate(view: RecyclerView) {
		val manager = view.layoutManager as? LinearLayoutManager
		if (manager == null) return
		val first = manager.findFirstVisibleItemPosition()
		if (first == RecyclerView.NO_POSITION) {
			notifyDataSetChanged()
			return
		}

		val last = first + view.childCount
		for (i in first until last) {
			if (isAdPosition(i)) {
				//если наткнулись на позицию с рекламой на экране - обновим её и выйдем
				notifyItemChanged(i)
				return
			}
		}
	}

	private fun onBindAdViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val adHolder = holder as AdHolder
		val nativeAd = getAdForItemPosition(position)
		if (nativeAd != null) adHolder.bind(nativeAd) else hideAdIfNeed(adHolder)
	}

	private fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val contentPosition = getContentPosition(position)
		// Non-ad view types are created by onCreateViewHolderSub, which returns T.
		@Suppress("UNCHECKED_CAST")
		val contentHolder = holder as T
		onBindViewHolderSub(contentHolder, contentPosition)
	}

	private fun onNativeAdUpdated(list: List<NativeAd>) {
		val hadAds = adList.isNotEmpty()
		setAdList(list)
		// Ad slots stay in the item count even with no ads, so losing all ads needs a full rebind
		// to hide every visible slot.
		if (hadAds && list.isEmpty())
			notifyDataSetChanged()
		else
			recyclerView?.let { notifyAdUpdate(it) }
	}

	private fun setAdList(adList: List<NativeAd>) {
		this.adList = adList
	}

	private fun setInitialPosition(initialPosition: Int) {
		this.initialPosition = initialPosition
	}

	/**
	 * Slots sit interval + 1 apart. With 10 and 20, positions 10 through 30 give 1, and position
	 * 31 gives 2.
	 */
	fun getAdCount(position: Int): Int = if (position >= initialPosition) (position - initialPosition) / (interval + 1) +1 else 0

	abstract fun getItemCountSub(): Int

	/**
	 * Adds one slot at initialPosition plus one per further interval content items. For example,
	 * 30 items give 30 + 20 / 20 + 1 = 32 rows, with ads at 10 and 31, while 9 items get no ads at
	 * all.
	 */
	override fun getItemCount(): Int {
		val itemCount = getItemCountSub()
		return if (itemCount >= initialPosition)
			itemCount + (itemCount - initialPosition) / interval + 1
		else
			itemCount
	}

	protected open fun getItemViewTypeSub(position: Int): Int = 0

	override fun getItemViewType(position: Int): Int =
			if (isAdPosition(position)) VIEW_TYPE_AD
			else getItemViewTypeSub(getContentPosition(position))

	/**
	 * With 10 and 20, positions 10, 31, 52 and so on are ad slots, and every position before 10 is
	 * content.
	 */
	fun isAdPosition(position: Int): Boolean =
			position >= initialPosition && (position - initialPosition) % (interval + 1) == 0

	protected abstract fun onBindViewHolderSub(holder: T, position: Int)

	protected abstract fun onCreateViewHolderSub(parent: ViewGroup, viewType: Int): T

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		this.recyclerView = recyclerView
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when {
			isAdPosition(position) -> onBindAdViewHolder(holder, position)
			else -> onBindContentViewHolder(holder, position)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			VIEW_TYPE_AD -> AdHolder(NativeContainerInflater.inflate2(parent, R.layout.native_container))
			else -> onCreateViewHolderSub(parent, viewType)
		}
	}

	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		super.onDetachedFromRecyclerView(recyclerView)
		this.recyclerView = null
	}

	/**
	 * Stops ad updates and forgets the current ads without notifying, so bound slots keep their
	 * views until they are rebound.
	 */
	fun onPause() {
		getAdListDisposable?.dispose()
		getAdListDisposable = null
		adList = ListUtils.emptyList()
	}

	/**
	 * Pair each call with onPause, which disposes the subscription stored here.
	 */
	fun onResume(context: Context) {
		val app = AppProvider.appFromContext(context)
		getAdListDisposable = app.adRepository()
				.nativeAds()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { onNativeAdUpdated(it) }
		app.adConfig().run {
			setInitialPosition(initialPosition())
			interval = interval()
		}
	}

	override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
		super.onViewAttachedToWindow(holder)
		if (holder is AdHolder) {
			// A recycled ad row can reattach after its ad was dropped, so it is hidden if its
			// position has no ad now.
			if (getAdForItemPosition(holder.bindingAdapterPosition) == null) hideAdIfNeed(holder)
		}
	}

	/**
	 * Keeps one native view per holder, created from the first ad bound and reused for later ads,
	 * so ad rows rebind without creating a new view.
	 */
	private class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private var nativeAd: NativeAd? = null
		private val rootView: ViewGroup = itemView as ViewGroup
		private var contentView: View? = null

		private fun attachContent(view: View) {
			if (contentView == null) contentView = view
			// Clearing first removes any earlier child, including this same reused view. The root
			// then holds at most one child, and the view has no parent when it is added again.
			if (rootView.childCount > 0) clearViews()
			rootView.addView(view)
		}

		fun bind(nativeAd: NativeAd) {
			val view = contentView ?: nativeAd.createView(rootView.context)
			attachContent(view)
			nativeAd.bindView(view)
			this.nativeAd = nativeAd
			rootView.visibility = View.VISIBLE
		}

		fun hide() {
			rootView.visibility = View.GONE
			// The content view reference survives the clearing, so the next bind re-adds the same
			// view.
			unbind()
			clearViews()
		}

		fun unbind() {
			contentView?.also { nativeAd?.unbindView(it) }
			nativeAd = null
		}

		fun clearViews() {
			rootView.removeAllViews()
		}
	}

	companion object {
		/**
		 * Negative, unlike the default 0 from getItemViewTypeSub.
		 */
		const val VIEW_TYPE_AD = -1
	}
}
