package com.app.ui.fragments;

import app.pagination.MutablePageCursor;

/**
 * The paging state of a list screen: the page last asked for and, once the server has told it,
 * the last page there is. While the last page is unknown (0), no page counts as the last one.
 */
public class PageList extends MutablePageCursor {

    public PageList() {
        super(0, 0);
    }

    /**
     * Starts the paging over and returns the first page number.
     */
    public int firstPage() {
        setCurrentPage(1);
        return 1;
    }

    /**
     * Moves on to the page after the current one and returns its number.
     */
    public int nextPage() {
        int page = getCurrentPage() + 1;
        setCurrentPage(page);
        return page;
    }

    public boolean isLastPage() {
        int last = getLast();
        return last > 0 && getCurrentPage() >= last;
    }

    /**
     * Forgets both the current page and the last page.
     */
    public void reset() {
        setCurrentPage(0);
        setLastPage(0);
    }
}
