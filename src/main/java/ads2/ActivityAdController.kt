/*
 * Base class for ads shown in an Activity. Subclasses load either plainly or with
 * NativeAdCallbacks. showOnce calls onShow only while the shown flag is false, then sets the flag,
 * so later calls do nothing. Subclasses can change this by overriding isShown or setShown.
 */
package ads2

import android.app.Activity

abstract class ActivityAdController {

    abstract fun loadWithCallbacks(nativeAdsListener: NativeAdCallbacks?)
    abstract fun load()
    private var isShown: Boolean = false
    open fun canShow(): Boolean = true



    protected open fun onShow(activity: Activity) {
        // to override
    }

    open fun showOnce(activity: Activity) {
        if (!isShown()) {
            onShow(activity)
            setShown(true)
        }
    }

    protected open fun isShown(): Boolean = isShown

    protected open fun setShown(shown: Boolean) {
        isShown = shown
    }
}
