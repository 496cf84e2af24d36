/*
 * Orders values by a key from the selector, placing null keys first through compareValues.
 */
package com.app.adapters

class SelectorComparator<T, R : Comparable<R>>(private val selector: (T) -> R?) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(selector(o1), selector(o2))
    }
}
