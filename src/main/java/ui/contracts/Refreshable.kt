/*
 * Single-method contract for anything that can be asked to refresh.
 */
package ui.contracts

interface Refreshable {
    fun refresh()
}
