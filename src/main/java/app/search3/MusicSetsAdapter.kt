package app.search3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pagination.PageLoader
import com.p74.player.R
import com.squareup.picasso.Picasso
import g0.KeyboardUtils
import net.solnoto.feature.music_set.api.MusicSet

/**
 * The row of music sets found by a search, shown above the found tracks. When the search found
 * more sets than the row holds, a last item leads to the screen with all of them.
 */
class MusicSetsAdapter(
    private val onMusicSetClick: (MusicSet) -> Unit,
    private val listener: Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var musicSets: List<MusicSet> = emptyList()
    private var hasMore = false

    fun setMusicSets(pageLoader: PageLoader<MusicSet>) {
        musicSets = pageLoader.pages
        hasMore = pageLoader.hasMore()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = musicSets.size + if (hasMore) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (position < musicSets.size) TYPE_ITEM else TYPE_MORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_ITEM) {
            MusicSetViewHolder(inflater.inflate(R.layout.musicset_search_list_item, parent, false))
        } else {
            MoreViewHolder(inflater.inflate(R.layout.musicset_search_load_more_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MusicSetViewHolder -> holder.bind(musicSets[position])
            is MoreViewHolder -> holder.itemView.setOnClickListener { listener.onMoreClick() }
        }
    }

    interface Listener {
        fun onMoreClick()
    }

    private inner class MusicSetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.musicSetList_image)
        private val nameView: TextView = itemView.findViewById(R.id.musicSetList_name)
        private val tracksCountView: TextView = itemView.findViewById(R.id.musicSetList_tracksCount)

        fun bind(musicSet: MusicSet) {
            itemView.setOnClickListener { onMusicSetClick(musicSet) }
            nameView.text = musicSet.title
            val tracksWord = KeyboardUtils.pluralize(
                musicSet.tracksCount, R.string.track, R.string.tracks, R.string.tracks2
            )
            tracksCountView.text = String.format("%d%s", musicSet.tracksCount, tracksWord)
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(R.drawable.ic_musicset_default_image)
            val imageUrl = musicSet.imageOptimal ?: musicSet.coverUrl
            if (!imageUrl.isNullOrEmpty()) {
                Picasso.get().load(imageUrl).fit().centerCrop().noPlaceholder().into(imageView)
            }
        }
    }

    private class MoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_MORE = 0
    }
}
