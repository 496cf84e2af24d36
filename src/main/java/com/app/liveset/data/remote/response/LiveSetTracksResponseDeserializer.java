/*
 * Turns the live-set tracks JSON response into a LiveSetTracksResponse. The response holds the
 * user's votes keyed by track id, the tracks with their vote counts and proposal details, and a
 * timestamp. deserialize forwards to parseResponse, which reads "myVotes", "tracks" and
 * "timestamp" in turn. Votes are optional and entries that fail are skipped, while the tracks
 * array and the timestamp are required. Each entry's "track" object is handed back to the Gson
 * context to become a Track, and the sibling "info" object supplies the counts and the proposer.
 */
package com.app.liveset.data.remote.response;

import android.util.LongSparseArray;

import com.app.Track;
import com.app.liveset.data.model.TrackInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class LiveSetTracksResponseDeserializer implements JsonDeserializer {

    private static final String TAG = LiveSetTracksResponseDeserializer.class.getSimpleName();

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResponse(json, typeOfT, context);
    }

    public LiveSetTracksResponse parseResponse(JsonElement jsonElement,
                                               Type classType,
                                               JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonElement votesJson = jsonObject.get("myVotes");
        // An absent or non-array "myVotes" yields an empty map, so a response without votes still
        // parses.
        LongSparseArray<VoteResponse> votes = parseVotes(votesJson);

        JsonElement tracksJson = jsonObject.get("tracks");
        List<TrackResponse> tracks = parseTracks(tracksJson, context);

        JsonElement timestampJson = jsonObject.get("timestamp");
        // The timestamp is required: if it is missing, get returns null and getAsLong throws a
        // NullPointerException.
        long timestamp = timestampJson.getAsLong();

        return new LiveSetTracksResponse(votes, tracks, timestamp);
    }

    private LongSparseArray<VoteResponse> parseVotes(JsonElement votesJson) {
        if (votesJson == null || !votesJson.isJsonArray()) {
            return new LongSparseArray<>();
        }

        JsonArray votesArray = votesJson.getAsJsonArray();
        LongSparseArray<VoteResponse> trackIdsToVotes = new LongSparseArray<>();
        if (votesArray != null) {
            for (JsonElement element : votesArray) {
                // Each vote element must be an object; anything else throws IllegalStateException
                // here, outside parseVote's catch.
                JsonObject voteJson = element.getAsJsonObject();
                VoteResponse vote = parseVote(voteJson);

                if (vote != null) {
                    // Votes are keyed by track id, and a later duplicate replaces an earlier one:
                    // [{id:5,weight:1},{id:5,weight:-1}] leaves key 5 with weight -1.
                    trackIdsToVotes.put(vote.getId(), vote);
                }
            }
        }

        return trackIdsToVotes;
    }

    private VoteResponse parseVote(JsonElement voteJson) {
        JsonObject voteObject = voteJson.getAsJsonObject();
        // An entry lacking either field is dropped instead of failing the whole list.
        if (!voteObject.has("id") || !voteObject.has("weight")) {
            return null;
        }

        try {
            long trackId = voteObject.get("id").getAsLong();
            int voteWeight = voteObject.get("weight").getAsInt();

            return new VoteResponse(trackId, voteWeight);
        } catch (ClassCastException | IllegalStateException ex) {
            return null;
        }
    }

    private List<TrackResponse> parseTracks(JsonElement tracksJson, JsonDeserializationContext context) {
        // Unlike votes, a missing or non-array "tracks" aborts the whole parse.
        if (tracksJson == null || !tracksJson.isJsonArray()) {
            throw new JsonParseException("Tracks is not an array or field is not present");
        }

        List<TrackResponse> trackResponses = new ArrayList<>();
        JsonArray tracksArray = tracksJson.getAsJsonArray();
        if (tracksArray != null) {
            for (JsonElement element : tracksArray) {
                JsonObject elJson = element.getAsJsonObject();
                TrackResponse trackResponse = parseTrack(context, elJson);
                // Entries whose Track came back null are left out, so the list can be shorter than
                // the array.
                if (trackResponse != null) {
                    trackResponses.add(trackResponse);
                }
            }
        }

        return trackResponses;
    }

    private TrackResponse parseTrack(JsonDeserializationContext context, JsonObject elJson) {
        JsonObject trackJson = elJson.get("track").getAsJsonObject();
        // The Track is built by whatever adapter the Gson context has for Track.
        Track track = context.deserialize(trackJson, Track.class);
        if (track == null) {
            return null;
        }

        JsonElement infoElement = elJson.get("info");
        JsonObject infoObject = infoElement.getAsJsonObject();
        // Both counts and the nested info.track fields are required; a missing one fails the whole
        // response.
        int positiveVotes = infoObject.get("positiveVotes").getAsInt();
        int negativeVotes = infoObject.get("negativeVotes").getAsInt();
        JsonObject infoTrack = infoObject.get("track").getAsJsonObject();
        // The proposer and added time come from info.track, a different object from the top-level
        // "track" given to Gson.
        long proposedByUserId = infoTrack.get("proposedBy").getAsLong();
        long addedTimestamp = infoTrack.get("addedTimestamp").getAsLong();

        TrackInfo trackInfo = new TrackInfo(track, proposedByUserId, addedTimestamp);
        // The constructor takes negative votes before positive votes.
        return new TrackResponse(trackInfo, negativeVotes, positiveVotes);
    }
}
