package com.app.api.request;

/**
 * A request for one page of a paged API list; the pager sets the page before each load.
 * Pages count from 1.
 */
public abstract class ApiRequest {

    protected int page = 1;

    public void setPage(int page) {
        this.page = page;
    }
}
