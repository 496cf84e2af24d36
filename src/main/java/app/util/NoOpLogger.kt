/*
 * LogTarget with no behaviour; its companion object is itself a LogTarget.
 */
package app.util

class NoOpLogger : LogTarget {

    companion object NoOpLoggerCompanion : LogTarget

}
