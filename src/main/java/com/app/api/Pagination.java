/*
 * Tracks the current page and page count of a paged API result and answers whether more pages
 * remain.
 */
package com.app.api;

public class Pagination {

	private int page = 1;
	private int pagesCount = 0;
	private int totalCount = 0;

	public int getPage() {
		return page;
	}

	/**
	 * Wraps to the first page after the last: page 3 of 3 yields 1, and with no count set page 1
	 * also yields 1.
	 */
	public int getNextPage() {
		int next = page + 1;
		if (next > pagesCount)
			next = 1;
		return next;
	}

	public int getPagesCount() {
		return pagesCount;
	}

	public int getTotalPages() {
		return pagesCount;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setPagesCount(int pagesCount) {
		this.pagesCount = pagesCount;
	}

	/**
	 * Example: page 2 of 5 has more; page 5 of 5, or any page with a zero count, does not.
	 */
	public boolean hasMore() {
		return getPagesCount() > 0 && getPage() < getTotalPages();
	}
}
