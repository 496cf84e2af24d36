/*
 * Callback for components notified when the app enters the foreground.
 */
package app.foreground

interface ForegroundListener {
    fun onEnterForeground()
}
