package com.app.adapters.ext

/**
 * The view types of a paged feed list; code() is the value handed to RecyclerView.
 */
enum class ViewType {
    DataPost,
    DataMusicSet,
    DataNews,
    Loading,
    Error;

    fun code(): Int = ordinal
}
