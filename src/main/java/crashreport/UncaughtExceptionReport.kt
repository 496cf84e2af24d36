package crashreport

import com.crashlytics.android.Crashlytics

/**
 * Hands an exception that no code caught to the crash reporter.
 */
fun reportUncaughtException(throwable: Throwable) {
    Crashlytics.logException(throwable)
}
