/*
 * Wraps a subclass's content list in a RecyclerView adapter that inserts native ad slots at fixed
 * intervals. Adapter positions are mapped to content positions by subtracting the ad slots at or
 * before them, and ad slots reuse the loaded ads in a cycle. startAds collects ad lists from the
 * BillingSource into items and reads the slot spacing from RetryPolicy; stopAds cancels that
 * collection and empties the list. The row count never depends on items, so ad slots without an ad
 * are hidden rather than removed.
 */
package app.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nativead.NativeAd
import provider.AppProvider
import app.settings3.RetryPolicy
import com.p74.player.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import ui.contracts.BillingSource

abstract class AbstractAdvertisementAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val preferences: RetryPolicy
        get() = dependencies.adAdapterPreferences
    private val adPresenter: BillingSource
        get() = dependencies.adPresenter

    abstract val contentCount: Int

    protected abstract fun getContentViewType(position: Int): Int

    protected abstract fun onBindContentViewHolder(holder: T, position: Int)

    protected abstract fun createContentViewHolder(parent: ViewGroup, viewType: Int): T

    abstract val dependencies: AdvertisingAdapterDependencies

    companion object {
        /**
         * View type for ad slots; subclasses must not return this value from getContentViewType,
         * or their rows would be created as ad holders.
         */
        private const val AD_VIEW_TYPE = -1
    }

    private var job: Job? = null
    private var recyclerView: RecyclerView? = null
    private var items: List<NativeAd> = emptyList()

    /**
     * Position of the first ad slot; adInterval is the number of content rows between two ad
     * slots, and getItemCount divides by it, so it must be above zero. startAds replaces both.
     */
    private var firstAdPosition = 10
    private var adInterval = 20

    private val isItemsEmpty: Boolean
        get() = items.isEmpty()

    @SuppressLint("NotifyDataSetChanged")
    private fun setItems(nativeList: List<NativeAd>) {
        items = nativeList
        // An empty list is reported with a full refresh so every bound ad slot rebinds and,
        // finding no ad, hides itself.
        if (nativeList.isNotEmpty()) {
            recyclerView?.let { AppProvider.refresh(it, adapterPosition = -1) }
        } else {
            notifyDataSetChanged()
        }
    }

    private fun setFirstAdPosition(initialPosition: Int) {
        this.firstAdPosition = initialPosition
    }

    /**
     * One slot at firstAdPosition plus one per further adInterval content rows: with
     * firstAdPosition 10, adInterval 20 and 30 content rows, 30 + 20 / 20 + 1 = 32 rows, with ads
     * at positions 10 and 31.
     */
    override fun getItemCount() =
        contentCount.let { size ->
            if (size >= firstAdPosition) size + ((size - firstAdPosition) / adInterval) + 1 else size
        }

    override fun getItemViewType(position: Int): Int =
        if (isAdPosition(position)) {
            AD_VIEW_TYPE
        } else {
            getContentViewType(position = toContentPosition(position))
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (isAdPosition(position)) {
            bindAdHolder(holder, position)
        } else {
            bindContentHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == AD_VIEW_TYPE) {
            AdHolder(itemView = NativeContainerInflater.inflate2(parent, R.layout.native_container))
        } else {
            createContentViewHolder(parent, viewType)
        }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Catches ad rows bound before items was cleared, as stopAds does without notifying; a
        // holder with no adapter position also resolves to no ad here.
        if (holder is AdHolder && getAdItem(position = holder.bindingAdapterPosition) == null) {
            hideAdHolder(holder)
        }
    }

    /**
     * Meaningful only for non-ad positions: with the default spacing, position 35 has 2 ad slots
     * at or before it, so it shows content row 33.
     */
    fun toContentPosition(position: Int) = position - countAdsBefore(position)

    /**
     * Считаем количество рекламных позиций, которое предшествует выбранной.
     *
     * @param position позиция элемента в списке.
     * @return количество рекламноых позиций.
     */
    fun countAdsBefore(position: Int) =
        if (position >= firstAdPosition) {
            ((position - firstAdPosition) / (adInterval + 1)) + 1
        } else {
            0
        }

    private fun getAdItem(position: Int) =
        if (isItemsEmpty) {
            null
        } else {
            items.getOrNull(index = getAdItemIndex(position))
        }

    private fun getAdItemIndex(position: Int): Int {
        // countAdsBefore includes the slot at this position, giving a 1-based ad ordinal; with 3
        // loaded ads the fifth slot gets (5 - 1) % 3 = 1. With no slot at or before the position
        // the index is -1, which getOrNull turns into null.
        val realCountAds = countAdsBefore(position)
        val itemsSize = items.size

        return if (realCountAds > itemsSize) (realCountAds - 1) % itemsSize else realCountAds - 1
    }

    /**
     * Ad slots sit every adInterval + 1 rows from firstAdPosition, leaving adInterval content rows
     * between them.
     */
    fun isAdPosition(position: Int) =
        position >= firstAdPosition && (position - firstAdPosition) % (adInterval + 1) == 0

    private fun hideAdHolder(adHolder: AdHolder) = adHolder.hide()

    private fun bindAdHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adHolder = holder as AdHolder
        val ad = getAdItem(position)
        if (ad != null) {
            adHolder.bindAd(nativeAd = ad)
        } else {
            hideAdHolder(adHolder)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindContentHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindContentViewHolder(holder as T, position = toContentPosition(position))
    }

    // VIEW-HOLDERS

    private class AdHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val container: ViewGroup = itemView as ViewGroup

        private var nativeAd: NativeAd? = null
        private var adView: View? = null

        private fun addAdView(adView: View) {
            this.adView = adView
            if (container.childCount > 0) clearContainer()
            container.addView(adView)
        }

        fun bindAd(nativeAd: NativeAd) {
            // Releases the previously bound ad before a view is created for the new one, so a
            // recycled holder drops its old ad first.
            unbindAd()
            val adView = nativeAd.createView(container.context).also(::addAdView)
            nativeAd.bindView(adView = adView)
            this.nativeAd = nativeAd
            container.visibility = View.VISIBLE
        }

        fun clearContainer() = container.removeAllViews()

        fun unbindAd() {
            adView?.let { view ->
                nativeAd?.unbindView(adView = view)
            }
            nativeAd = null
        }

        /**
         * Used for slots with no ad; GONE collapses the row to no height.
         */
        fun hide() {
            container.visibility = View.GONE
            unbindAd()
            clearContainer()
        }
    }

    /**
     * Clears items without notifying; visible ad rows are hidden only when they are next bound or
     * attached.
     */
    fun stopAds() {
        job?.cancel()
        job = null
        items = emptyList()
    }

    fun startAds() {
        // Each emitted list replaces items; an error in the flow ends collection with an empty
        // list. The coroutine runs in its own MainScope, so only cancelling job through stopAds
        // ends it.
        job = MainScope().launch {
            adPresenter.getPurchases()
                .catch { setItems(emptyList()) }
                .onEach(::setItems)
                .collect()
        }
        // getRetryCount supplies the first ad position and getMaxRetries the interval.
        setFirstAdPosition(preferences.getRetryCount())
        adInterval = preferences.getMaxRetries()
    }
}
