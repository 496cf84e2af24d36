/*
 * Adapts the OneSignal SDK's internal Logging object to the app's LogControl interface by
 * forwarding listener registration and both log levels straight to it, so the bridge keeps no
 * state of its own.
 */
package app.logging

import app.debug.LogControl
import app.debug.LogLevel
import app.debug.LogListener
import com.onesignal.debug.internal.logging.Logging

class PushLogBridge : LogControl {

    override fun addLogListener(listener: LogListener) {
        Logging.addListener(listener)
    }

    override var alertLevel: LogLevel
        get() = Logging.visualLogLevel
        set(value) {
            Logging.visualLogLevel = value
        }

    override var logLevel: LogLevel
        get() = Logging.logLevel
        set(value) {
            Logging.logLevel = value
        }

    override fun removeLogListener(listener: LogListener) {
        Logging.removeListener(listener)
    }

    init {
        // Logging is shared, so constructing any bridge resets levels set through an earlier one.
        logLevel = LogLevel.WARN
        alertLevel = LogLevel.NONE
    }
}
