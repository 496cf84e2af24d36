package com.app.liveset.ui

/**
 * What the live set's screen shows: 0 the tabs' content, 1 the problem view (which swipe refresh
 * can refresh), 2 the tabs loading.
 */
class ViewState(private val state: Int) {
    fun hasContent(): Boolean = state == 0

    fun isVisible(): Boolean = state == 1

    fun isLoading(): Boolean = state == 2
}
