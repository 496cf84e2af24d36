package ic

/**
 * Stores the raw constraint value given for a key, such as the list of possessors allowed to
 * stream in the foreground.
 */
interface PossessorsConstraintsRepository<T> {

    fun put(key: String, value: T)
}
