package com.app.api.http.model;

import com.app.api.Artist;

import org.json.JSONObject;

/**
 * Reads an artist object of the API. Keys that are missing leave the artist's defaults; the
 * artist's setters skip blank names.
 */
public class ArtistParser {

    private final JSONObject json;

    public ArtistParser(JSONObject json) {
        this.json = json;
    }

    public Artist parse() {
        Artist artist = new Artist();
        artist.setId(json.optLong("id", 0L));
        artist.setName(json.optString("name"));
        artist.setNickname(json.optString("nickname"));
        artist.setAlias(json.optString("alias"));
        artist.setDisplayName(json.optString("displayName"));
        if (json.has("about")) {
            artist.setBio(json.optString("about"));
        }
        if (json.has("imageUrl")) {
            artist.setImageUrl(json.optString("imageUrl"));
        }
        return artist;
    }
}
