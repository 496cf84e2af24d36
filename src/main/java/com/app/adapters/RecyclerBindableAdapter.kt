/*
 * Adapts a list of items for RecyclerView and places header views, string-titled section rows and
 * footer views around it. Adapter positions run headers first, then items mixed with sections,
 * then footers. Each Sub callback from the parent adapter maps a position to one of those four
 * zones. For items, it subtracts the headers and the sections before them to reach the list index.
 * Subclasses supply layouts, holders and binding for item types, while this class builds the
 * header, footer and section holders. The layout manager is captured on first attach and decides
 * span sizes and the layout params of header and footer wrappers.
 */
package com.app.adapters

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.app.Track
import com.p74.player.R
import positions.TrackPositionProvider

abstract class RecyclerBindableAdapter<T : Any?, VH : RecyclerView.ViewHolder> : AbstractAdvertisementAdapter<VH>(), TrackPositionProvider {

    /**
     * Set only while still null, on the first attach, so a manager seen on a later attach is
     * ignored.
     */
    private var manager: RecyclerView.LayoutManager? = null
    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()
    /**
     * Maps a section's position, counted after the headers and including earlier section rows, to
     * its string. SparseArray keeps keys sorted ascending, which getOffsetForPosition relies on.
     * Adding or clearing sections does not notify the adapter.
     */
    var sections = SparseArray<String>()

    val footersCount: Int
        get() = footers.size
    val headersCount: Int
        get() = headers.size
    val sectionsCount: Int
        get() = sections.size()

    /**
     * Number of spans a header or footer must fill: the grid's span count, or 1 for linear and
     * other managers.
     */
    private val maxGridSpan: Int
        get() = when (val manager = this.manager) {
            is GridLayoutManager -> manager.spanCount
            is StaggeredGridLayoutManager -> manager.spanCount
            else -> 1
        }

    /**
     * Installed on a GridLayoutManager by setManager so that headers and footers stretch across
     * the whole row.
     */
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return getGridSpan(position)
        }
    }

    @LayoutRes
    protected abstract fun layoutId(type: Int): Int

    protected abstract fun viewHolder(view: View, type: Int): VH

    protected abstract fun onBindItemViewHolder(viewHolder: VH, position: Int, type: Int)

    private var items: ArrayList<T> = ArrayList()

    fun getItems(): List<T> {
        return items
    }

    open fun setItems(items: ArrayList<T>) {
        this.items = items
    }

    /**
     * Checks zones in the order header, section, footer, item. An item type from getItemType that
     * equals the header or footer constant is rejected with IllegalArgumentException.
     */
    override fun getItemViewTypeSub(position: Int): Int = when {
        isHeader(position) -> TYPE_HEADER
        isSection(position) -> TYPE_SECTION
        isFooter(position) -> TYPE_FOOTER
        else -> {
            val offsetPosition = getOffsetForPosition(position)
            val type = getItemType(offsetPosition)
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                throw IllegalArgumentException("Item type cannot equal $TYPE_HEADER or $TYPE_FOOTER")
            }
            type
        }
    }

    protected open fun getItemType(position: Int): Int {
        return TYPE_NORMAL
    }

    /**
     * Turns a position counted after the headers into a list index by subtracting every section
     * key below it. The loop stops at the first key that is not smaller, because keys are
     * ascending. Example: with sections at 0 and 3, position 4 gives offset 2 and index 2, while
     * position 1 gives index 0.
     */
    private fun getOffsetForPosition(position: Int): Int {
        var offset = 0
        for (i in 0 until sections.size()) {
            if (position > sections.keyAt(i)) {
                offset++
            } else {
                break
            }
        }
        return position - offset
    }

    /**
     * Headers and footers take the full span. Any other row asks its item, which may implement
     * SpanSizeProvider; otherwise it takes one span.
     */
    protected fun getGridSpan(position: Int): Int {
        return if (isHeader(position) || isFooter(position)) {
            maxGridSpan
        } else {
            val item: T? = getItem(getOffsetForPosition(position - headers.size))
            if (item is SpanSizeProvider) {
                (item as SpanSizeProvider).spanSize2
            } else 1
        }
    }

    interface SpanSizeProvider {
        val spanSize2: Int
    }

    class HeaderFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The title first gets a default string resource, and prepareSection overwrites it on each
     * bind.
     */
    class SectionViewHolder(itemView: View, mTextResourceId: Int) : RecyclerView.ViewHolder(itemView) {

        val sectionTitle: TextView

        init {
            sectionTitle = itemView.findViewById<View>(mTextResourceId) as TextView
            val ctx = itemView.context
            sectionTitle.text = ctx.getString(R.string.pl_search_find_header, ctx.getString(R.string.app_name))
        }
    }

    /**
     * For staggered grids the wrapper gets full-span params. The header or footer view is then
     * detached from any previous wrapper, since Android rejects adding a view that already has a
     * parent, and becomes the wrapper's only child.
     */
    private fun prepareHeaderFooter(viewHolder: HeaderFooterViewHolder, view: View) {
        if (manager is StaggeredGridLayoutManager) {
            val vertical = (manager as StaggeredGridLayoutManager).orientation == StaggeredGridLayoutManager.VERTICAL
            val layoutParams = StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                if (vertical) StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT else StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT)
            layoutParams.isFullSpan = true
            viewHolder.itemView.layoutParams = layoutParams
        }

        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        (viewHolder.itemView as ViewGroup).removeAllViews()
        (viewHolder.itemView as ViewGroup).addView(view)
    }

    /**
     * Grid managers get the span lookup; staggered grids get the gap strategy that lets items move
     * between spans.
     */
    private fun setManager(manager: RecyclerView.LayoutManager?) {
        when (manager) {
            is GridLayoutManager -> manager.spanSizeLookup = spanSizeLookup
            is StaggeredGridLayoutManager -> manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
        this.manager = manager
    }

    /**
     * Unlike addHeader, inserts at index 0 so the view appears above existing headers; a view
     * already added is ignored.
     */
    fun addTopHeader(header: View) {
        if (!headers.contains(header)) {
            headers.add(0, header)
            notifyDataSetChanged()
        }
    }

    open fun addHeader(header: View) {
        if (!headers.contains(header)) {
            headers.add(header)
            notifyDataSetChanged()
        }
    }

    fun addSection(position: Int, section: String) {
        sections.put(position, section)
    }

    fun clearAllSections() {
        if (sections.size() > 0) sections.clear()
    }

    /**
     * Notifies only the last position, which is the new footer because footers sit at the end.
     */
    open fun addFooter(footer: View) {
        if (!footers.contains(footer)) {
            footers.add(footer)
            notifyItemInserted(itemCount - 1)
        }
    }

    fun removeHeader(header: View) {
        if (headers.contains(header)) {
            headers.remove(header)
            notifyDataSetChanged()
        }
    }

    fun removeFooter(footer: View) {
        if (footers.contains(footer)) {
            footers.remove(footer)
            notifyDataSetChanged()
        }
    }

    fun getHeader(location: Int): View {
        return headers[location]
    }

    fun getFooter(location: Int): View {
        return footers[location]
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (manager == null) setManager(recyclerView.layoutManager)
    }

    override fun onBindViewHolderSub(holder: VH, position: Int) {
        when {
            isHeader(position) -> {
                val view = headers[position]
                prepareHeaderFooter(holder as HeaderFooterViewHolder, view)
            }
            isSection(position) -> {
                holder as SectionViewHolder
                // Section keys are counted after the headers, so the header count is removed
                // before the lookup.
                val section: String = sections.get(position - headers.size)
                prepareSection(holder, getTitleForSection(section))
            }
            isFooter(position) -> {
                // Example: with 1 header, 5 items and 2 sections, position 8 maps to footer 8 - 5
                // - 1 - 2 = 0.
                val view = footers[position - realItemCount - headersCount - sections.size()]
                prepareHeaderFooter(holder as HeaderFooterViewHolder, view)
            }
            else -> {
                var position = position
                // Removes the section rows before this position, then adds the headers back.
                // getItemType thus still receives a position that includes headers, while
                // onBindItemViewHolder gets the list index.
                if (sections.size() > 0) position = getOffsetForPosition(position - headers.size) + headers.size
                onBindItemViewHolder(holder, position - headers.size, getItemType(position))
            }
        }
    }

    /**
     * The base version gives an empty title; the result is parsed as HTML in prepareSection.
     */
    open fun getTitleForSection(section: String): String {
        return ""
    }

    /**
     * Fills an empty list directly and replaces the contents when handed a different list. It
     * leaves everything as is when handed the current list instance, and duplicates are handled by
     * addAll.
     */
    fun refresh(items: List<T>): List<T> {
        var items = items
        if (this.items.size == 0) {
            items = addAll(items)
        } else if (this.items !== items) {
            this.items.clear()
            items = addAll(items)
        }
        return items
    }

    /**
     * Rejects targets outside the list, then moves the item and rebinds the span between the two
     * indexes, shifted by the header count. Example: with one header, moving 2 to 5 notifies a
     * move from 3 to 6 and changes four rows starting at 3.
     */
    fun moveChildTo(from: Int, to: Int) {
        if (to == RecyclerView.NO_POSITION || to >= items.size) return
        val childFrom = items.removeAt(from)
        items.add(to, childFrom)
        notifyItemMoved(headersCount + from, headersCount + to)
        val i = Math.min(from, to)
        val r = Math.abs(from - to) + 1
        notifyItemRangeChanged(i + headersCount, r)
    }

    fun removeChild(position: Int) {
        items.removeAt(position)
        notifyDataSetChanged()
    }

    /**
     * Replaces the list instead of clearing it, so a list earlier passed to setItems or returned
     * by getItems keeps its contents.
     */
    @CallSuper
    open fun clear() {
        items = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Section holders use a fixed layout. Both casts to VH are unchecked, so VH must be a type
     * those holders satisfy, such as RecyclerView.ViewHolder.
     */
    protected fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): VH {
        val vh: VH
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_SECTION) {
            val headerView = inflater.inflate(R.layout.pl_header_layout, parent, false)
            return SectionViewHolder(headerView, R.id.header_text) as VH
        } else {
            val view = inflater.inflate(layoutId(viewType), parent, false)
            vh = viewHolder(view, viewType)
            return vh
        }
    }

    /**
     * Headers and footers share an empty FrameLayout wrapper; prepareHeaderFooter swaps its
     * content in at bind time.
     */
    override fun onCreateViewHolderSub(parent: ViewGroup, viewType: Int): VH {
        return when (viewType) {
            TYPE_HEADER, TYPE_FOOTER -> {
                val layout = FrameLayout(parent.context)
                setHeaderFooterLayoutParams(layout)
                HeaderFooterViewHolder(layout) as VH
            }
            else -> onCreateItemViewHolder(parent, viewType)
        }
    }

    private fun prepareSection(sectionViewHolder: SectionViewHolder, section: String) {
        sectionViewHolder.sectionTitle.text = HtmlCompat.fromHtml(section, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Vertical linear layouts stretch the wrapper across the width and horizontal ones across the
     * height; grids count here, as GridLayoutManager extends LinearLayoutManager. Other managers
     * wrap both ways.
     */
    protected fun setHeaderFooterLayoutParams(viewGroup: ViewGroup) {
        val layoutParams = when (manager) {
            is LinearLayoutManager -> {
                val manager = manager as LinearLayoutManager
                if (manager.orientation == LinearLayoutManager.VERTICAL) ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                else ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            else -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        viewGroup.layoutParams = layoutParams
    }

    /**
     * Out-of-range indexes return null instead of throwing, which the span and track lookups rely
     * on.
     */
    open fun getItem(position: Int): T? {
        return if (position >= 0 && items.size > position) items[position] else null
    }

    override fun getItemCountSub(): Int {
        return headersCount + realItemCount + sections.size() + footersCount
    }

    open val realItemCount: Int
        get() = items.size

    private fun isHeader(position: Int): Boolean {
        return position < headers.size
    }

    private fun isFooter(position: Int): Boolean {
        // Footers begin right after the headers, items and sections; with no footers, no position
        // counts as one.
        return footers.size > 0 && position >= headers.size + realItemCount + sections.size()
    }

    private fun isSection(position: Int): Boolean {
        return sections.size() > 0 && sections.get(position - headers.size, null) != null
    }

    /**
     * Skips items already present. After inserting, it rebinds every row from the insertion point
     * to the end so later rows see their new indexes. Example: inserting at 3 into a list that
     * becomes 10 long changes 7 rows.
     */
    open fun add(position: Int, item: T) {
        if (!items.contains(item)) {
            items.add(position, item)
            notifyItemInserted(headersCount + position)
            notifyItemRangeChanged(headersCount + position, items.size - position)
        }
    }

    open fun add(item: T) {
        if (!items.contains(item)) {
            items.add(item)
            notifyItemInserted(items.size - 1 + headersCount)
        }
    }

    /**
     * Appends only items not already present, checked by equality against the growing list, and
     * returns the adapter's own list.
     */
    open fun addAll(items: List<T>): List<T> {
        for (item in items) {
            if (!this.items.contains(item)) {
                this.items.add(item)
            }
        }
        notifyDataSetChanged()
        return this.items
    }

    open fun addAll(position: Int, items: List<T>) {
        for (item in items) {
            if (!this.items.contains(item)) {
                this.items.addAll(position, items)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sorts in place without notifying, so the caller must refresh the view; items with null keys
     * come first.
     */
    fun <R : Comparable<R>> sortItemsBy(selector: (T) -> R?) {
        if (items.isNotEmpty() && items.size > 1) {
            items.sortWith(SelectorComparator(selector))
        }
    }

    /**
     * Ignores an item that already appears anywhere in the list, including at this position.
     */
    open operator fun set(position: Int, item: T) {
        if (!items.contains(item)) {
            items[position] = item
            notifyItemChanged(position + headersCount)
        }
    }

    open fun removeItem(item: T) {
        // The index is taken before removal so the notified position matches the row that
        // disappears.
        val index = items.indexOf(item)
        if (index < 0) return
        items.remove(item)
        notifyItemRemoved(index + headersCount)
    }

    /**
     * View type values; subclass item types must differ from the header and footer values.
     */
    companion object {
        const val TYPE_NORMAL = 7896
        const val TYPE_SECTION = 7897
        const val TYPE_HEADER = 7898
        const val TYPE_FOOTER = 7899
    }

    /**
     * Scans the list and returns the list index, not the adapter position, of the first Track with
     * this id. Returns -1 for a null id or no match.
     */
    override fun getTrackPositionById(trackId: Long?): Int {
        return if (trackId == null) -1 else {
            for(position in 0 until realItemCount) {
                val item = getItem(position)
                if (item is Track && item.trackId == trackId) {
                    return position
                }
            }
            -1
        }
    }
}
