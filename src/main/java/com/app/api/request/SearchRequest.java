package com.app.api.request;

/**
 * A page of search results for a query, with the sort order, the type filter and the genre;
 * the genre "genre" stands for no genre.
 */
public class SearchRequest extends ApiRequest {

    private final String query;
    private final String sort;
    private final String filter;
    private final String genre;

    public SearchRequest(String query, String sort, String filter, String genre) {
        this.query = query;
        this.sort = sort;
        this.filter = filter;
        this.genre = genre;
    }

    public String getQuery() {
        return query;
    }

    public String getSort() {
        return sort;
    }

    public String getFilter() {
        return filter;
    }

    public String getGenre() {
        return genre;
    }

    public String getPage() {
        return String.valueOf(page);
    }
}
