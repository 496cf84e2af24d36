/*
 * Builds Tracks from a Gson element after ResponseValidator accepts its string form. It re-parses
 * the element with org.json and reads paging data with PagingParser into a new Pagination. Each
 * entry of the "tracks" array is mapped with JsonTrackMapper. A missing array gives an empty list,
 * and a missing genreId gives -1.
 */
package com.app.api.network.response

import com.app.Track
import com.app.model.Tracks
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import parsing.PagingParser
import com.app.Logger
import mapper.JsonTrackMapper
import org.json.JSONObject
import com.app.api.Pagination
import api.ResponseValidator
import java.lang.reflect.Type

class TracksDeserializer : JsonDeserializer<Tracks?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Tracks {
        // A null element is checked as the string "null".
        if (!ResponseValidator.isValid(json.toString())) {
            throw com.google.gson.JsonParseException("Tracks parse error")
        }
        val tracksJsonStr = json!!.asJsonObject.toString()
        val jsonObject = JSONObject(tracksJsonStr)
        return parseTracks(jsonObject)
    }

    private fun parseTracks(jsonObject: JSONObject): Tracks {
        // Reads paging from the same root object as the tracks, before any track is mapped.
        val pagingInfo = PagingParser.parse(Pagination(), jsonObject)
        val tracks: MutableList<Track> = ArrayList()
        if (jsonObject.has("tracks")) {
            val tracksJSONArray = jsonObject.getJSONArray("tracks")
            Logger.log("ZTrackListTask", "tracks.length() - " + tracksJSONArray.length())
            for (i in 0 until tracksJSONArray.length()) {
                val trackObj = tracksJSONArray.getJSONObject(i)
                val track = JsonTrackMapper.map(trackObj)
                // Entries the mapper returns as null are skipped, so the list can be shorter than
                // the array.
                if (track != null) {
                    tracks.add(track)
                }
            }
        }
        // -1 stands in for an absent genreId.
        val genreId = if (jsonObject.has("genreId")) jsonObject.getLong("genreId") else -1L

        return Tracks(tracks, pagingInfo, genreId)
    }
}
