package com.app.api.http.response;

import com.app.Track;
import com.app.api.Artist;
import com.app.api.Pagination;

import java.util.List;

/**
 * One page of search results: the tracks found, the paging numbers, the artist that matches the
 * query (null when none does) and the suggested queries. The lists are kept as given.
 */
public class SearchResponse {

    private final List<Track> tracks;
    private final Pagination pagination;
    private final Artist artist;
    private final List<String> suggestList;

    public SearchResponse(List<Track> tracks, Pagination pagination, Artist artist,
                          List<String> suggestList) {
        this.tracks = tracks;
        this.pagination = pagination;
        this.artist = artist;
        this.suggestList = suggestList;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public Artist getArtist() {
        return artist;
    }

    public List<String> getSuggestList() {
        return suggestList;
    }
}
