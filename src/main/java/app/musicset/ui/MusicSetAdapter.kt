/*
 * Shows music sets as list rows through an advertisement-aware base adapter, which is given
 * contentCount and the create and bind hooks. addMusicSets appends only sets not yet present and
 * clear empties the list, and each is followed by a full refresh. Each holder fills a title, a
 * pluralized track count and an image that Coil loads asynchronously, and taps go to an optional
 * listener.
 */
package app.musicset.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.AbstractAdvertisementAdapter
import app.adapters.AdvertisingAdapterDependencies
import app.common.NetworkUtils
import coil.Coil
import coil.request.ImageRequest
import com.p74.player.R
import net.solnoto.feature.music_set.api.MusicSet
import java.util.Locale

class MusicSetAdapter constructor(
    override val dependencies: AdvertisingAdapterDependencies
) : AbstractAdvertisementAdapter<MusicSetAdapter.MusicSetViewHolder>() {

    private var musicSets: MutableList<MusicSet> = mutableListOf()
    private var clickListener: MusicSetClickListener? = null

    /**
     * Duplicates are judged by MusicSet equality, so adding the same page twice keeps one copy of
     * each, in order of first arrival.
     */
    fun addMusicSets(musicSetList: List<MusicSet>) {
        musicSetList.forEach {
            if (!musicSets.contains(it)) {
                musicSets.add(it)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Every content row uses the same view type.
     */
    override fun getContentViewType(position: Int): Int = 0

    override val contentCount: Int
        get() = musicSets.size

    override fun onBindContentViewHolder(holder: MusicSetViewHolder, position: Int) {
        holder.bind(musicSets[position])
        // The position is fixed when the row is bound, so the click handler uses the value from
        // bind time.
        val contentPosition = toContentPosition(holder.bindingAdapterPosition)
        holder.itemView.setOnClickListener { onItemClick(contentPosition, it) }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): MusicSetViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.musicset_list_item, parent, false)
        return MusicSetViewHolder(itemView)
    }

    private fun onItemClick(position: Int, view: View) {
        // A position past the end, for example after clear() emptied the list, is ignored instead
        // of throwing.
        if (musicSets.size > position) {
            val musicSet = musicSets[position]
            clickListener?.onMusicSetClick(musicSet)
        }
    }

    fun setMusicSetClickListener(listener: MusicSetClickListener?) {
        clickListener = listener
    }

    fun clear() {
        musicSets.clear()
        notifyDataSetChanged()
    }

    class MusicSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.musicSetList_name)
        private val tracksCountView: TextView = itemView.findViewById(R.id.musicSetList_tracksCount)
        private val imageView: ImageView = itemView.findViewById(R.id.musicSetList_image)
        private val gradientView: View = itemView.findViewById(R.id.gradient)

        /**
         * INVISIBLE hides the title but keeps its space, so the row layout does not shift.
         */
        private fun bindTitle(musicSet: MusicSet, needShow: Boolean) {
            if (needShow) {
                titleView.visibility = View.VISIBLE
                titleView.isSelected = true
                titleView.text = musicSet.name
            } else {
                titleView.visibility = View.INVISIBLE
            }
        }

        fun bind(musicSet: MusicSet) {
            // The title is shown here, but its final state is set again near the end from
            // needToVisibleTitle.
            bindTitle(musicSet, true)
            gradientView.visibility = View.INVISIBLE
            imageView.contentDescription = musicSet.name
            // The count and the pluralized word are joined with no separator, so any space has to
            // come from what pluralize returns.
            tracksCountView.text = String.format(
                Locale.getDefault(), "%d%s", musicSet.tracksCount, NetworkUtils.pluralize(
                    musicSet.tracksCount, R.string.track, R.string.tracks, R.string.tracks2
                )
            )
            val imageLoader = Coil.imageLoader(imageView.context)
            val requestBuilder = ImageRequest.Builder(imageView.context)
                .data(musicSet.imageOptimal)
                .target(imageView)
            requestBuilder.crossfade(true)
            // The second call sets the fade length to 500 ms.
            requestBuilder.crossfade(500)
            // The same default image covers both the loading state and a failed load.
            requestBuilder.placeholder(R.drawable.ic_musicset_default_image)
            requestBuilder.error(R.drawable.ic_musicset_default_image)
            bindTitle(musicSet, musicSet.needToVisibleTitle)
            gradientView.visibility = View.VISIBLE
            // The image loads asynchronously into imageView.
            imageLoader.enqueue(requestBuilder.build())
        }
    }
}
