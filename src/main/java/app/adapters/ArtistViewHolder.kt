/*
 * Binds an artist row: shows the name, loads the image through Coil as a circle crop with a
 * default artist drawable as placeholder and error image, and opens ArtistTracksActivity with the
 * artist id on click.
 */
package app.adapters

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.app.ui.artist.activity.ArtistTracksActivity
import com.p74.player.R
import net.solnoto.core.model.Artist

class ArtistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val image: ImageView = itemView.findViewById(R.id.image)
    private val artistName: TextView = itemView.findViewById(R.id.artistName)

    protected fun openArtistTracks(artistId: Long) {
        val context = itemView.context
        val intent = Intent(context, ArtistTracksActivity::class.java)
        // The id travels under the key extra_artist_id, which the receiving screen has to read
        // under the same key.
        intent.putExtra("extra_artist_id", artistId)
        context.startActivity(intent)
    }

    fun bind(artist: Artist) {
        artistName.text = artist.name

        val imageUrl = artist.imageUrl
        val imageLoader = Coil.imageLoader(image.context)
        val request = ImageRequest.Builder(image.context)
            .data(imageUrl)
            .target(image)
            .apply {
                placeholder(R.drawable.ic_artist_default_circle)
                error(R.drawable.ic_artist_default_circle)
                transformations(CircleCropTransformation())
            }
            .build()

        // enqueue loads asynchronously, so a recycled holder shows the placeholder until the new
        // image arrives.
        imageLoader.enqueue(request)

        itemView.setOnClickListener {
            openArtistTracks(artistId = artist.id)
        }
    }
}
