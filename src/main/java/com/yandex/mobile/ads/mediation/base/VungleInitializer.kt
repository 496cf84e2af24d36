/*
 * Calls Vungle.init when the SDK is not yet initialized and fans the result out to the queued
 * VungleInitCallbacks. The SDK callback posts to the main thread, notifies every queued waiter and
 * then clears the queue. When the SDK already reports that it is initialized, the caller gets
 * onSuccess at once on its own thread.
 */
package com.yandex.mobile.ads.mediation.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.vungle.warren.InitCallback
import com.vungle.warren.Vungle
import com.vungle.warren.error.VungleException
import java.util.concurrent.CopyOnWriteArrayList

class VungleInitializer(
    private val vungleUserDataConfigurator: VungleUserDataConfigurator,
) {
    interface VungleInitCallback {
        fun onSuccess()
        fun onError(error: Exception)
    }

    private val callbacks: CopyOnWriteArrayList<VungleInitCallback> = CopyOnWriteArrayList()

    private val handler = Handler(Looper.getMainLooper())

    private val sdkInitCallback = object : InitCallback {

        override fun onSuccess() {
            handler.post {
                // The CopyOnWriteArrayList iterator walks a snapshot, so a removeListener call
                // during dispatch does not disturb the loop.
                val iterator = callbacks.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onSuccess()
                }
                callbacks.clear()
            }
        }

        override fun onError(exception: VungleException) {
            handler.post {
                val iterator = callbacks.iterator()
                while (iterator.hasNext()) {
                    iterator.next().onError(exception)
                }
                callbacks.clear()
            }
        }

        override fun onAutoCacheAdAvailable(placementId: String?) {
            // Do nothing
        }
    }

    fun init(
        vungleMediationDataParser: VungleMediationDataParser,
        context: Context,
        initCallback: VungleInitCallback,
    ) {
        vungleUserDataConfigurator.configureUserPrivacyPolicy(vungleMediationDataParser)
        val identifiers = vungleMediationDataParser.parseVungleIdentifiers()
        // A null identifiers object or appId throws IllegalArgumentException, after the privacy
        // policy has already been configured.
        identifiers?.appId?.let { appId ->
            if (!Vungle.isInitialized()) {
                Vungle.init(appId, context.applicationContext, sdkInitCallback)
                // Adding the callback after Vungle.init still works when init runs on the main
                // thread, because the result arrives only through a later handler post.
                callbacks.add(initCallback)
            } else {
                initCallback.onSuccess()
            }
        } ?: throw IllegalArgumentException("appId is null")
    }

    fun removeListener(initCallback: VungleInitCallback) {
        callbacks.remove(initCallback)
    }
}
