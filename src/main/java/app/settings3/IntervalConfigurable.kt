/*
 * Lets a component accept a new refresh interval as an integer.
 */
package app.settings3

interface IntervalConfigurable {

    fun setRefreshInterval(interval: Int)
}
