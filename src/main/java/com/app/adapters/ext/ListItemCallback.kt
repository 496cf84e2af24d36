package com.app.adapters.ext

import androidx.recyclerview.widget.DiffUtil
import diff.ItemEquality

/**
 * Compares list rows: two loaded items by the given equality, placeholders by their kind.
 */
open class ListItemCallback<T>(private val equality: ItemEquality<T>) : DiffUtil.ItemCallback<ListItem<T>>() {

    override fun areItemsTheSame(oldItem: ListItem<T>, newItem: ListItem<T>): Boolean {
        if (oldItem is Data && newItem is Data) {
            return with(equality) { oldItem.value.isSameAs(newItem.value) }
        }
        return oldItem === newItem
    }

    override fun areContentsTheSame(oldItem: ListItem<T>, newItem: ListItem<T>): Boolean =
        oldItem == newItem
}
