package analytics

import android.app.Application

/**
 * Abstraction for starting an analytics SDK with an application and key.
 */
interface TrackerInitializer {
    fun initialize(application: Application, sdkKey: String)
}
