package common

/**
 * Values the music-set requests use when the caller gives none.
 */
object Defaults {

    /**
     * Lists are loaded from their first page.
     */
    const val FIRST_PAGE = 1

    /**
     * Sets per page of a search.
     */
    const val SEARCH_PAGE_SIZE = 20
}
