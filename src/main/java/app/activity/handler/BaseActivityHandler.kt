/*
 * Base banner handler whose handle calls onActivityReady only while isHandled is false, and
 * ignores the listener. Subclasses set the flag with markHandled or override isHandled.
 */
package app.activity.handler

import android.app.Activity
import banner.LoadedBanner
import app.ads.banner.BannerRepository
import ui.contracts.AdvertisementListener

abstract class BaseActivityHandler : BannerRepository {

    private var handled = false

    override fun handle(
        activity: Activity,
        listener: AdvertisementListener<LoadedBanner>
    ) {
        if (!isHandled) onActivityReady(activity)
    }

    protected open fun onActivityReady(activity: Activity) {}

    protected open val isHandled: Boolean
        get() = handled

    protected open fun markHandled(value: Boolean) {
        handled = value
    }
}
