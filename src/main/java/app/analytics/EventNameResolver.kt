/*
 * Contract for choosing one event name from a list, or null.
 */
package app.analytics

interface EventNameResolver {
    fun resolveEventName(events: List<String>):String?
}
