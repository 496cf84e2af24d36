package nativead

import android.content.Context
import android.view.View

/**
 * One loaded native ad of an ad network, as the ad rows of the lists show it: the row asks the ad
 * for its view, binds the ad to that view, unbinds it when the row is recycled or hidden, and the
 * ad is released when it is no longer shown anywhere.
 */
abstract class NativeAd {

    /**
     * Inflates the view the network's ad is drawn in.
     */
    abstract fun createView(context: Context): View

    /**
     * Fills [adView], made by [createView], with this ad and registers its clicks and impressions.
     */
    abstract fun bindView(adView: View)

    /**
     * Detaches this ad from [adView] so the view can show another ad.
     */
    abstract fun unbindView(adView: View)

    /**
     * Frees the network's ad; the ad can't be shown after this.
     */
    abstract fun release()
}
