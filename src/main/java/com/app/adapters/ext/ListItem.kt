package com.app.adapters.ext

/**
 * One row of a paged list: a loaded item, or the loading / error placeholder at the end.
 */
sealed class ListItem<out T>

data class Data<out T>(val value: T) : ListItem<T>()

object LoadingItem : ListItem<Nothing>()

object ErrorItem : ListItem<Nothing>()
