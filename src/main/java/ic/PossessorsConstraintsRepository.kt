package ic

/**
 * Stores the raw constraint value given for a key, such as the list of possessors allowed to
 * stream in the foreground.
 */
interface PossessorsConstraintsRepository<T> {

    /**
     * The same as [save]: the remote config writes through this name.
     */
    fun put(key: String, value: T) = save(key, value)

    /**
     * Stores [value] under [key].
     */
    fun save(key: String, value: T)

    /**
     * The possessor ids stored under [key].
     */
    fun getList(key: String): List<Long>

    /**
     * The same as [getList], for reads by key (repository[key]).
     */
    operator fun get(key: String): List<Long> = getList(key)
}
