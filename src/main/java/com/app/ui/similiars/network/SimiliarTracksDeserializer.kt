/*
 * Turns a JSON object's "tracks" array into a SimilarTracksResponse. Each element goes to the Gson
 * context to build a Track, and the list keeps the array's order.
 */
package com.app.ui.similiars.network

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import similartracks.SimilarTracksResponse
import java.lang.reflect.Type

class SimiliarTracksDeserializer: JsonDeserializer<SimilarTracksResponse> {
   override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext):
            SimilarTracksResponse {
      json.asJsonObject?.run {
         val simlar = this.getAsJsonArray("tracks")
         simlar?.let {
            val tracks = ArrayList<Track>()
            for (narrator in it) {
              val track: Track = context.deserialize(narrator, Track::class.java)
              tracks.add(track)
            }
            return SimilarTracksResponse(tracks)
         }
      }
      // Reached when getAsJsonArray gives null, such as when the "tracks" field is absent. An
      // empty array still yields an empty response.
      throw JsonParseException("Tracks is not an array or field is not present")
   }

}
