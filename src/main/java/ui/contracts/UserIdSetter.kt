/*
 * Receives a non-null user id string through setUserId.
 */
package ui.contracts

interface UserIdSetter {
    fun setUserId(userId: String)
}
