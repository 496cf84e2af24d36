/*
 * Configures the MyTracker SDK with automatic purchase tracking turned off and a location tracking
 * mode set, then starts the tracker with the given key and application.
 */
package analytics

import android.app.Application
import com.my.tracker.MyTracker
import com.my.tracker.MyTrackerConfig

class MyTrackerInitializer : TrackerInitializer {
    override fun initialize(application: Application, sdkKey: String) {
        val myTrackerConfig: MyTrackerConfig = MyTracker.getTrackerConfig()
        myTrackerConfig.setAutotrackingPurchaseEnabled(false)
        myTrackerConfig.setLocationTrackingMode(1)
        MyTracker.initTracker(sdkKey, application)
    }
}
