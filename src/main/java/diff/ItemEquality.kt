package diff

/**
 * Tells whether two items stand for the same thing (for example the same id), even if their
 * contents differ.
 */
interface ItemEquality<T> {
    fun T.isSameAs(b: T): Boolean
}
