package com.app.search

import n9.SearchHistory
import profile.ProfileRepository
import token.TokenRepository

/**
 * The search screen's record of what is searched: each searched query goes to the search history.
 * The session and profile of the searching person are kept with it.
 */
class SearchRepository(
    private val tokenRepository: TokenRepository,
    private val searchHistory: SearchHistory,
    private val profileRepository: ProfileRepository
) {

    fun addQuery(query: String) {
        searchHistory.addQuery(query)
    }
}
