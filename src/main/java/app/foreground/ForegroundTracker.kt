/*
 * Read access to the foreground activity and registration of listeners notified on entering the
 * foreground.
 */
package app.foreground

import android.app.Activity

interface ForegroundTracker {
    fun removeForegroundListener(foregroundChangeListener: ForegroundListener)
    fun isInForeground(): Boolean
    fun addForegroundListener(foregroundChangeListener: ForegroundListener)
    fun getCurrentActivity(): Activity?
}
