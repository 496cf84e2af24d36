package app.activity.handler

import android.app.Activity
import banner.ActivityResult as ActivityResult2
import app.ads.banner.BannerRepository
import ui.contracts.AdvertisementListener

abstract class BaseActivityHandler : BannerRepository {

    private var handled = false

    override fun handle(
        activity: Activity,
        listener: AdvertisementListener<ActivityResult2>
    ) {
        // After markHandled(true), later calls skip onActivityReady; a subclass can override
        // isHandled to change this gate.
        if (!isHandled) onActivityReady(activity)
    }

    protected open fun onActivityReady(activity: Activity) {}

    protected open val isHandled: Boolean
        get() = handled

    protected open fun markHandled(value: Boolean) {
        handled = value
    }
}
