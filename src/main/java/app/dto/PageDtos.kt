package app.dto

import app.paging.PageResponse

object PageDtos {

    /**
     * A page with no items; both of its dates are 0, as the server sends for a page past the end.
     */
    fun <T> empty(): PageResponse<T> = PageResponse(emptyList(), PageResponse.Meta(0, 0))
}
