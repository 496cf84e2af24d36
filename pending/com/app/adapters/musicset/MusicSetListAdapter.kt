/*
 * Shows music sets in a RecyclerView by implementing the Sub hooks of
 * AbstractAdvertisementAdapter. Each row is inflated from musicset_list_item and filled by
 * MusicSetListItemHolder.bindMusicSet. It also gets a click handler that passes the set to
 * itemClickListener and logs a select_music_set event when an eventLogger was given. The list
 * musicSets changes only through add, addRefreshedItems and swapItems, and each of these notifies
 * the adapter afterwards.
 */
package com.app.adapters.musicset

import a0.h_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.AbstractAdvertisementAdapter
import com.app.feed.model.MusicSetBean
import com.p74.player.R
import g0.KeyboardUtils
import analytics.EventLogger
import eventparams.EventParams
import s.a_2
import java.util.Collections
import java.util.Locale

class MusicSetListAdapter(private val eventLogger: EventLogger?) :
    AbstractAdvertisementAdapter<MusicSetListAdapter.MusicSetListItemHolder>() {

    /**
     * Read by index both when binding and when clicking. swapItems replaces this reference, so
     * after it the adapter shares the caller's list.
     */
    private var musicSets: MutableList<MusicSetBean> = mutableListOf()
    var itemClickListener: MusicSetClickListener? = null

    class MusicSetListItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvMusicSetName = itemView.findViewById<TextView>(R.id.musicSetList_name)
        private val tvMusicSetTracksCount = itemView.findViewById<TextView>(R.id.musicSetList_tracksCount)
        private val ivMusicSetImage = itemView.findViewById<ImageView>(R.id.musicSetList_image)
        private val gradient = itemView.findViewById<View>(R.id.gradient)

        /**
         * INVISIBLE keeps the name's layout space. Showing the name requires a non-null bean,
         * because the title is read with !!.
         */
        private fun showMusicSetName(bean: MusicSetBean?, show: Boolean) {
            if (show) {
                tvMusicSetName.visibility = View.VISIBLE
                tvMusicSetName.isSelected = true
                tvMusicSetName.text = bean!!.title
            }else{
                tvMusicSetName.visibility = View.INVISIBLE
            }
        }

        /**
         * Throws if bean is null. The name is first shown with the title and then set again from
         * displayTitlePage, so its final visibility follows that flag.
         */
        fun bindMusicSet(bean: MusicSetBean?) {
            showMusicSetName(bean, true)
            gradient.visibility = View.INVISIBLE
            ivMusicSetImage.contentDescription = bean!!.title
            // The suffix comes from one of three string resources, chosen by getPluralForm for
            // tracksCount. "%d%s" then joins the number and suffix with no space between them.
            val tracksCountStringFormat: String = KeyboardUtils.getPluralForm(
                bean.tracksCount,
                R.string.track,
                R.string.tracks,
                R.string.tracks2
            )
            tvMusicSetTracksCount.text = String.format(
                Locale.getDefault(),
                "%d%s",
                bean.tracksCount,
                tracksCountStringFormat
            )
            val musicSetImageUrl: String =bean.displayImageUrl
            val imageLoader = a_2.a(ivMusicSetImage.context)
            val imageRequestBuilder = h_2
                .a_2(ivMusicSetImage.context)
                .d(musicSetImageUrl)
                .m(ivMusicSetImage)
            imageRequestBuilder.c(true)
            imageRequestBuilder.b(500)
            imageRequestBuilder.g(R.drawable.ic_musicset_default_image)
            imageRequestBuilder.f(R.drawable.ic_musicset_default_image)
            showMusicSetName(bean, bean.displayTitlePage)
            gradient.visibility = View.VISIBLE
            imageLoader.a(imageRequestBuilder.a())

        }

    }

    override fun getItemCountSub(): Int {
        return musicSets.size
    }

    override fun getItemViewTypeSub(position: Int): Int {
        return 0
    }

    private fun logMusicSetListItemClick(musicSetName: String, position: Int) {
        eventLogger?.let {
            val params = EventParams()
            params.put("musicset_name", musicSetName)
            params.put("list_position", "$position")
            it.logEvent("select_music_set", params)
        }
    }

    override fun onCreateViewHolderSub(parent: ViewGroup, viewType: Int): MusicSetListItemHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.musicset_list_item, parent, false)
        return MusicSetListItemHolder(rootView)
    }

    /**
     * The row is filled from position. The click instead looks the set up again through
     * getContentPosition of bindingAdapterPosition, which is captured at bind time. The size check
     * makes the click do nothing if the list has shrunk below that index.
     */
    override fun onBindViewHolderSub(holder: MusicSetListItemHolder, position: Int) {
        val bean = musicSets[position]
        holder.bindMusicSet(bean)
        val musicSetContentPosition = getContentPosition(holder.bindingAdapterPosition)
        holder.itemView.setOnClickListener {
            if (musicSets.size > musicSetContentPosition) {
                val musicSet: MusicSetBean = musicSets[musicSetContentPosition]
                this.itemClickListener?.onClick(musicSet)
                logMusicSetListItemClick(bean.title, musicSetContentPosition)
            }
        }
    }

    fun add(musicSetBeanList: List<MusicSetBean>) {
        musicSets.addAll(musicSetBeanList)
        notifyDataSetChanged()
    }

    /**
     * Reverses the caller's list in place, then inserts each set not already present (by equals)
     * at index 0. For example, [A, B, C] becomes C, B, A, and inserting each at 0 puts A, B, C
     * above the old items. Each insert is notified separately and scrolls to the top.
     */
    fun addRefreshedItems(musicSetBeanList: MutableList<MusicSetBean>, layoutManager: RecyclerView.LayoutManager?) {
        Collections.reverse(musicSetBeanList)
        musicSetBeanList.forEach {
            if (!musicSets.contains(it)) {
                musicSets.add(0, it)
                notifyItemInserted(0)
                layoutManager?.scrollToPosition(0)
            }
        }
    }

    /**
     * Takes the caller's list without copying it and redraws every row.
     */
    fun swapItems(musicSetBeanList: MutableList<MusicSetBean>) {
        musicSets = musicSetBeanList
        notifyDataSetChanged()
    }
}
