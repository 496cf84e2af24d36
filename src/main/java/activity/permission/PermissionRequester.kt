/*
 * Implements AdDisplayer's show as a guarded request: show runs doRequest only while isGranted
 * returns false. Any exception from doRequest becomes setGranted(false) followed by
 * listener.onDismissed. Subclasses supply the request by overriding doRequest, and may override
 * isGranted and setGranted to keep the flag elsewhere.
 */
package activity.permission

import android.app.Activity
import app.ads.display.AdDisplayer
import ads.InterstitialAd
import ui.contracts.AdvertisementListener

abstract class PermissionRequester : AdDisplayer {

    private var permission: Boolean = false
    private var granted: Boolean = false


    /**
     * When isGranted is already true, show returns at once and the listener gets no callback.
     */
    override fun show(activity: Activity, listener: AdvertisementListener<InterstitialAd>) {
        if (!isGranted()) {
            requestWithFallback(activity, listener)
        }
    }

    protected open fun doRequest(activity: Activity) {
    }

    /**
     * Выполняет [doRequest]; при исключении сбрасывает флаг и вызывает onDismissed у слушателя.
     */
    private fun requestWithFallback(activity: Activity, listener: AdvertisementListener<InterstitialAd>) {
        try {
            doRequest(activity)
        } catch (e: Exception) {
            setGranted(false)
            listener.onDismissed()
        }
    }

    protected open fun isGranted(): Boolean {
        return granted
    }

    fun setPermission(permission: Boolean) {
        this.permission = permission
    }

    protected open fun setGranted(granted: Boolean) {
        this.granted = granted
    }
}
