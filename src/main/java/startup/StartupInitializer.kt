package startup

import android.app.Activity
import provider.AppProvider

/**
 * Starts the app's work that waits for the main screen.
 */
class StartupInitializer {

    fun init(activity: Activity) {
        AppProvider.get(activity).onMainActivityCreated()
    }
}
