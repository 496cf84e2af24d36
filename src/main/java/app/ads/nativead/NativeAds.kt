package app.ads.nativead

import android.app.Activity
import kotlinx.coroutines.flow.Flow
import nativead.NativeAd

/**
 * The native ads that the track, music-set, folder and search lists show between their rows.
 */
object NativeAds {

    interface NativeRepository {
        /**
         * Loads native ads and emits every list the network delivers; an empty list when a load
         * fails. Loading stops when the collector stops.
         */
        fun getNativeAds(): Flow<List<NativeAd>>

        /**
         * Registers the shown native ads with the activity that shows them.
         */
        fun show(activity: Activity)

        /**
         * Forgets the shows counted so far.
         */
        fun reset()
    }
}
