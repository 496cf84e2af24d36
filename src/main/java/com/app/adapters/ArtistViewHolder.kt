/*
 * Shows one artist row. The set method writes the name and loads the artist image through Coil,
 * cropped to a circle, with a default circular artist drawable while loading and on error. It also
 * makes the whole row open the artist's track list. The id reaches that screen as a Long extra
 * under the key extra_artist_id.
 */
package com.app.adapters

import coil.request.ImageRequest
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.api.Artist
import com.app.ui.artist.activity.ArtistTracksActivity
import com.p74.player.R
import coil.transform.CircleCropTransformation
import coil.Coil

class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val image: ImageView = itemView.findViewById(R.id.image)
    private val name: TextView = itemView.findViewById(R.id.artistName)


    /**
     * Starts the screen from the row view's own context.
     */
    protected fun onArtistClick(artistId: Long) {
        itemView.context.run {
            val intent = Intent(this, ArtistTracksActivity::class.java).also {
                it.putExtra("extra_artist_id", artistId)
            }
            startActivity(intent)
        }
    }

    fun set(artist: Artist) {
        name.text = artist.name
        val imgUrl = artist.imageUrl
        image.run {
            Coil.imageLoader(context)
                    .enqueue(ImageRequest.Builder(context)
                            .data(imgUrl)
                            .target(this)
                            .placeholder(R.drawable.ic_artist_default_circle)
                            .error(R.drawable.ic_artist_default_circle)
                            .transformations(CircleCropTransformation())
                            .build())
        }
        // The listener is replaced on every set, so a recycled holder opens the artist it
        // currently shows.
        itemView.setOnClickListener { onArtistClick(artist.id.toLong()) }
    }
}
