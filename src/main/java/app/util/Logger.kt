/*
 * Process-wide singleton holding the current LogTarget, which setLogger replaces; it starts as the
 * NoOpLogger companion object, so no instance is needed.
 */
package app.util

object Logger {

    private var logger: LogTarget = NoOpLogger.NoOpLoggerCompanion

    fun verbose(message: String, throwable: Throwable? = null) {}

    fun debug(message: String, throwable: Throwable? = null) {}

    fun warn(message: String, throwable: Throwable? = null) {}

    fun error(message: String, throwable: Throwable? = null) {}

    fun setLogger(logger: LogTarget) {
        Logger.logger = logger
    }
}
