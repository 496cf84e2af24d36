/*
 * Builds a RecyclerView adapter whose rows run in a fixed order: header views, then data items
 * with section title rows placed among them, then footer views. Each adapter position is
 * classified by the header, section and footer checks, and an item position becomes a list index
 * by removing the section rows before it and then the header count. Header and footer views are
 * shown inside reusable FrameLayout wrapper holders, section rows use an inflated title layout,
 * and all other rows go to the subclass's getLayoutRes, createItemHolder and bindItemViewHolder.
 * The layout manager is captured on first attach and drives span sizes and wrapper layout params.
 */
package app.adapters

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import tracks.TrackIndexProvider
import com.p74.player.R
import androidx.core.text.HtmlCompat
import net.solnoto.core.model.Track

/**
 * T is the item type kept in items; VH must accept the WrapperViewHolder and HeaderViewHolder
 * instances that are cast to it unchecked for header, footer and section rows.
 */
abstract class HeaderFooterAdapter<T, VH : RecyclerView.ViewHolder> : AbstractAdvertisementAdapter<VH>(), TrackIndexProvider {

    private val headers = mutableListOf<View>()
    private val footers = mutableListOf<View>()

    private var items = ArrayList<T>()
    /**
     * Keys are row indexes counted after the headers, with earlier section rows included in that
     * count; SparseArray keeps keys ascending, which toItemIndex relies on to stop early.
     */
    private var sectionTitles = SparseArray<String>()
    /**
     * Layout manager recorded at first attach; while it is null, span counts resolve to 1 and
     * wrappers get WRAP_CONTENT in both directions.
     */
    private var layoutManager2: RecyclerView.LayoutManager? = null

    /**
     * Installed on a GridLayoutManager by setupLayoutManager so span sizes come from getSpanSize.
     */
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return this@HeaderFooterAdapter.getSpanSize(position)
        }
    }

    /**
     * Total rows. Example: 1 header, 10 items, 2 sections and 1 footer give 14.
     */
    override val contentCount: Int
        get() = headers.size + dataCount + sectionCount + footers.size

    val footerCount: Int
        get() = footers.size

    /**
     * Header, section and footer rows fill a whole grid row; an item row uses its SpanSizeProvider
     * size when the item implements it, otherwise 1. An index past the list end gives a null item
     * and so 1.
     */
    protected fun getSpanSize(position: Int): Int {
        return if (isHeaderPosition(position) || isSectionPosition(position) || isFooterPosition(position)) {
            resolveSpanCount()
        } else {
            val item = getItem(toItemIndex(position) - headers.size)
            if (item is SpanSizeProvider) {
                (item as SpanSizeProvider).getSpanSize()
            } else {
                1
            }
        }
    }

    /**
     * Any other manager, such as a plain linear one, counts as a single span.
     */
    private fun resolveSpanCount(): Int {
        return when (layoutManager2) {
            is GridLayoutManager -> (layoutManager2 as GridLayoutManager).spanCount
            is StaggeredGridLayoutManager -> (layoutManager2 as StaggeredGridLayoutManager).spanCount
            else -> 1
        }
    }

    /**
     * GridLayoutManager is a LinearLayoutManager subclass, so grids take the first branch too; a
     * StaggeredGridLayoutManager does not and gets WRAP_CONTENT both ways here, which
     * attachViewToHolder later replaces with full-span params.
     */
    protected fun applyItemLayoutParams(viewGroup: ViewGroup) {
        val lp: ViewGroup.LayoutParams

        if (layoutManager2 is LinearLayoutManager) {
            val vertical = (layoutManager2 as LinearLayoutManager).getOrientation() == LinearLayoutManager.VERTICAL

            // A vertical list stretches the wrapper across its width, a horizontal one across its
            // height.
            if (vertical) {
                lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            } else {
                lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        } else {
            lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        viewGroup.layoutParams = lp
    }

    open fun addFooter(footer: View) {
        if (!footers.contains(footer)) {
            footers.add(footer)
            // Only one insertion, at itemCount - 1, is announced, whereas header and footer
            // removals refresh the whole list.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun removeFooter(footer: View) {
        if (footers.contains(footer)) {
            footers.remove(footer)
            notifyDataSetChanged()
        }
    }

    /**
     * Checks run header, section, footer, then item, so a header position is never read as a
     * section or footer.
     */
    override fun getContentViewType(position: Int): Int {
        if (position < headers.size) {
            return VIEW_TYPE_HEADER
        } else if (sectionTitles.size() > 0 && sectionTitles[position - headers.size, null] != null) {
            return VIEW_TYPE_SECTION
        } else if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER
        }

        // Section rows before this position are removed but headers remain, so getContentViewType2
        // receives an index still offset by headerCount.
        var adjustedPosition = position
        if (sectionTitles.size() > 0) {
            adjustedPosition = toItemIndex(position)
        }

        val viewType = getContentViewType2(adjustedPosition)

        // These two values are kept for wrapper holders. If an item type used one of them,
        // createContentViewHolder would give it a FrameLayout wrapper instead of an item holder.
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_FOOTER) {
            throw IllegalArgumentException("Item type cannot equal $VIEW_TYPE_HEADER or $VIEW_TYPE_FOOTER")
        }

        return viewType
    }

    /**
     * Overrides receive the header-inclusive, section-free index and must not return
     * VIEW_TYPE_HEADER or VIEW_TYPE_FOOTER.
     */
    protected open fun getContentViewType2(position: Int): Int {
        return VIEW_TYPE_ITEM
    }

    // Maps an adapter position to the position without the section rows placed before it
    private fun toItemIndex(position: Int): Int {
        val sections = sectionTitles.size()
        var sectionCount = 0
        for (i in 0 until sections) {
            // Counts section keys strictly below this row's post-header index. Example: 1 header,
            // sections at keys 0 and 3, position 5 gives row 4 with two keys below it, result 3,
            // and subtracting the header gives item 2.
            if (position - headers.size > sectionTitles.keyAt(i)) {
                sectionCount++
            } else {
                // Keys are ascending, so the first key not below the row ends the count.
                break
            }
        }

        return position - sectionCount
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Only the first layout manager seen is recorded; later attaches keep it.
        if (layoutManager2 == null) {
            setupLayoutManager(recyclerView.layoutManager)
        }
    }

    override fun onBindContentViewHolder(holder: VH, position: Int) {
        if (isHeaderPosition(position)) {
            // Header positions start at 0, so the position indexes the header list directly.
            val headerView = headers[position]
            attachViewToHolder(holder as WrapperViewHolder, headerView)
            return
        } else if (isSectionPosition(position)) {
            val title = sectionTitles[position - headers.size]
            // The stored title passes through getSectionTitle, whose default returns an empty
            // string, so a subclass must override it for any title to show.
            bindHeaderTitle(holder as HeaderViewHolder, getSectionTitle(title))
            return
        } else if (isFooterPosition(position)) {
            // Subtracts every row before the footers. Example: 2 headers, 5 items, 1 section,
            // position 8 gives footer 0.
            val footerView = footers[position - dataCount - headerCount - sectionTitles.size()]
            attachViewToHolder(holder as WrapperViewHolder, footerView)
            return
        }

        var adjustedPosition = position
        if (sectionTitles.size() > 0) {
            adjustedPosition = toItemIndex(position)
        }

        // The subclass binds by list index, while the view type is looked up with the
        // header-inclusive index.
        val itemIndex = adjustedPosition - headers.size
        bindItemViewHolder(holder, itemIndex, getContentViewType2(adjustedPosition))
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): VH {
        // Section types also go to createItemViewHolder, which handles them itself.
        if (viewType != VIEW_TYPE_HEADER && viewType != VIEW_TYPE_FOOTER) {
            return createItemViewHolder(parent, viewType)
        }

        // Header and footer views are hosted in an empty container
        val layout = FrameLayout(parent.context)
        // Params follow the recorded layout manager's orientation.
        applyItemLayoutParams(layout)
        return WrapperViewHolder(layout) as VH
    }

    private fun isHeaderPosition(position: Int): Boolean {
        return position < headers.size
    }

    private fun isSectionPosition(position: Int): Boolean {
        return sectionTitles.size() > 0 && sectionTitles[position - headerCount, null] != null
    }

    private fun isFooterPosition(position: Int): Boolean {
        // Footers begin right after all header, item and section rows.
        return footers.size > 0 && position >= headerCount + dataCount + sectionCount
    }

    private fun attachViewToHolder(vh: WrapperViewHolder, view: View) {
        // In a staggered grid the wrapper gets full-span params so headers and footers cross every
        // column.
        if (layoutManager2 is StaggeredGridLayoutManager) {
            val vertical = (layoutManager2 as StaggeredGridLayoutManager).orientation == StaggeredGridLayoutManager.VERTICAL
            val p = StaggeredGridLayoutManager.LayoutParams(
                if (vertical) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (vertical) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            )
            p.isFullSpan = true
            vh.itemView.layoutParams = p
        }

        // A view can have only one parent and a header or footer view may still sit in another
        // wrapper, so it is detached there first, and the wrapper's previous child is cleared
        // before adding it.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        (vh.itemView as ViewGroup).removeAllViews()
        (vh.itemView as ViewGroup).addView(view)
    }

    private fun bindHeaderTitle(vh: HeaderViewHolder, title: String) {
        // Flag 0 is legacy mode, so markup in the title is rendered rather than shown as text.
        vh.titleView.setText(HtmlCompat.fromHtml(title, 0))
    }

    private fun setupLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        if (layoutManager is GridLayoutManager) {
            // Grids get the lookup so non-item rows span the full width; staggered grids get a gap
            // strategy that moves items between spans to fill gaps.
            layoutManager.spanSizeLookup = spanSizeLookup
        } else if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
        layoutManager2 = layoutManager
    }

    /**
     * A view already present is ignored; each change refreshes the whole list.
     */
    open fun addHeader(header: View) {
        if (!headers.contains(header)) {
            headers.add(header)
            notifyDataSetChanged()
        }
    }

    /**
     * Same as addHeader but puts the view first, shifting every other row down by one.
     */
    fun insertHeader(header: View) {
        if (!headers.contains(header)) {
            headers.add(0, header)
            notifyDataSetChanged()
        }
    }

    fun getHeader(location: Int): View {
        return headers[location]
    }

    val headerCount: Int
        get() = headers.size

    fun removeHeader(header: View) {
        if (headers.contains(header)) {
            headers.remove(header)
            notifyDataSetChanged()
        }
    }

    fun addSection(position: Int, title: String?) {
        // The key is the row index after headers, counting section rows placed before it. Neither
        // this nor clearSections announces a change to the RecyclerView.
        sectionTitles.put(position, title)
    }

    fun clearSections() {
        if (sectionTitles.size() > 0) {
            sectionTitles.clear()
        }
    }

    val sectionCount: Int
        get() = sectionTitles.size()

    open fun getSectionTitle(section: String): String {
        return ""
    }

    fun getFooter(location: Int): View {
        return footers[location]
    }

    fun getItems(): List<T> {
        return items
    }

    open fun setItemList(items: ArrayList<T>) {
        // The given list is kept as is, not copied, and no change is announced, so later edits by
        // the caller show up at the next bind.
        this.items = items
    }

    /**
     * Returns the index in the item list, not the adapter position, or -1 for a null id or no
     * match; only Track items are compared.
     */
    override fun indexOfTrackId(trackId: Long?): Int {
        if (trackId == null) {
            return -1
        } else {
            val trackCount = dataCount
            for (i in 0 until trackCount) {
                val item = getItem(i)
                if (item is Track && item.id == trackId) {
                    return i
                }
            }
            return -1
        }
    }

    /**
     * Out-of-range indexes, negative included, give null instead of throwing.
     */
    open fun getItem(position: Int): T? {
        return if (position >= 0 && items.size > position) items[position] else null
    }

    open val dataCount: Int
        get() = items.size

    open fun insertItem(position: Int, item: T) {
        // An item already in the list by equals is not inserted again and nothing is notified.
        if (!items.contains(item)) {
            items.add(position, item)
            notifyItemInserted(headerCount + position)
            // Rows from the new item to the end are also marked changed so position-dependent
            // bindings refresh. Example: 10 items, inserting at 3 gives size 11 and 8 changed rows
            // from headerCount + 3.
            notifyItemRangeChanged(headerCount + position, items.size - position)
        }
    }

    open fun removeItem(item: T) {
        val index = items.indexOf(item)
        if (index >= 0) {
            // Lookup and removal both act on the first equal item.
            items.remove(item)
            notifyItemRemoved(headerCount + index)
        }
    }

    open fun clear() {
        // A fresh list is assigned, so a list given through setItemList or returned by getItems
        // keeps its contents.
        items = ArrayList()
        notifyDataSetChanged()
    }

    open fun addItems(items: List<T>): List<T> {
        // Items already present are skipped, repeats within the argument included, since each
        // added item is then contained. The adapter's own live list is returned.
        for (i in items.toList()) {
            if (!this.items.contains(i)) {
                this.items.add(i)
            }
        }

        notifyDataSetChanged()

        return this.items
    }

    fun replaceItems(items: List<T>): List<T> {
        if (this.items.isEmpty()) {
            return addItems(items)
        } else {
            val previousData = this.items
            // The adapter's own list is returned unchanged with no notification; any other list
            // clears the current one in place, emptying any list obtained from getItems or given
            // to setItemList, before the new items are added.
            return if (previousData !== items) {
                previousData.clear()

                addItems(items)
            } else {
                previousData
            }
        }
    }

    protected fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)

        when (viewType) {
            VIEW_TYPE_SECTION -> {
                // Section rows share one title layout; every other type is inflated from the
                // subclass layout and wrapped by createItemHolder.
                val v = inflater.inflate(R.layout.pl_header_layout, parent, false)
                return HeaderViewHolder(v, R.id.header_text) as VH
            }

            else -> {
                val v = inflater.inflate(getLayoutRes(viewType), parent, false)
                return createItemHolder(v, viewType)
            }
        }
    }

    @LayoutRes
    protected abstract fun getLayoutRes(viewType: Int): Int

    protected abstract fun createItemHolder(view: View, viewType: Int): VH

    protected abstract fun bindItemViewHolder(viewHolder: VH, position: Int, viewType: Int)

    /**
     * Items implementing this choose how many grid spans their row takes.
     */
    interface SpanSizeProvider {
        fun getSpanSize(): Int
    }

    class HeaderViewHolder(itemView: View, mTextResourceId: Int) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView

        init {
            val context = itemView.context
            titleView = itemView.findViewById(mTextResourceId)

            // Sets a default text formatted with the app name, which bindHeaderTitle replaces when
            // a section row is bound.
            titleView.setText(context.getString(R.string.pl_search_find_header, context.getString(R.string.app_name)))
        }
    }

    class WrapperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        /**
         * Four consecutive type values; subclass item types must not equal the header or footer
         * value, which getContentViewType rejects.
         */
        const val VIEW_TYPE_ITEM = 0x1ED8
        const val VIEW_TYPE_SECTION = VIEW_TYPE_ITEM + 1
        const val VIEW_TYPE_HEADER = VIEW_TYPE_SECTION + 1
        const val VIEW_TYPE_FOOTER = VIEW_TYPE_HEADER + 1
    }
}
