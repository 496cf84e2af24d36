/*
 * Sends every uncaught exception to the crash reporter, whatever thread raised it.
 */
package app.crash

import crashreport.reportUncaughtException

class CrashHandler : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        reportUncaughtException(e)
    }
}
