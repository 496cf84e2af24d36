package com.app.api.request;

/**
 * A page of an artist's tracks.
 */
public class ArtistTracksRequest extends ApiRequest {

    private final long artistId;

    public ArtistTracksRequest(int page, long artistId) {
        this.page = page;
        this.artistId = artistId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Path of the artist's track list, relative to the API's base URL.
     */
    public String getUrl() {
        return "artist/" + artistId + "/tracks";
    }
}
