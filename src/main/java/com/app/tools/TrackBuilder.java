package com.app.tools;

import android.net.Uri;

import com.app.Track;

import org.json.JSONObject;

/**
 * Makes tracks from the API's track objects and from the files the app is asked to open.
 */
public final class TrackBuilder {

    private TrackBuilder() {
    }

    /**
     * A track of the API (source type 1) from a track object: its id, its name ("track"), its
     * duration and its artist. Returns null for an object without an id.
     */
    public static Track fromApiJson(JSONObject json) {
        if (!json.has("id")) {
            return null;
        }
        Track track = new Track(1);
        track.setTrackId(json.optLong("id"));
        String name = json.optString("track", "");
        track.setName(name);
        track.setTitle(name);
        if (json.has("duration")) {
            track.setDurationFromString(json.optString("duration"));
        }
        if (json.has("url")) {
            track.setStreamUrl(json.optString("url"));
        }
        track.getArtist().setId(json.optLong("artistId", 0L));
        track.getArtist().setName(json.optString("artistName"));
        if (json.has("artistImageUrlSquare250")) {
            track.getArtist().setImageUrl(json.optString("artistImageUrlSquare250"));
        }
        return track;
    }

    /**
     * Like fromApiJson, for a list item that holds the track object under "track" or is the
     * track object itself.
     */
    public static Track fromTrackJson(JSONObject json) {
        JSONObject trackJson = json.optJSONObject("track");
        return fromApiJson(trackJson != null ? trackJson : json);
    }

    /**
     * A local track (source type 3) for the file at the uri, named after the file as
     * Track.parseFileName reads it. Returns null when the uri names no file.
     */
    public static Track fromUri(Uri uri) {
        if (uri == null || uri.getPath() == null || uri.getLastPathSegment() == null) {
            return null;
        }
        Track track = new Track(3);
        track.setFileName(uri.getPath());
        track.parseFileName(uri.getLastPathSegment());
        return track;
    }
}
