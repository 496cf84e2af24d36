/*
 * Wraps another ConfigLevel with an in-memory copy of the last ConfigData it passed on. load()
 * answers synchronously from that copy while it is fresh and a listener is still reachable.
 * Otherwise it registers its own listener on the next level, whose results overwrite the copy and
 * are forwarded.
 */
package app.ads.config

import ei.ConfigData
import java.lang.ref.WeakReference
import time.TimeKeeper

class CachedConfigLevel(
    private val nextLevel: ConfigLevel,
    private val timeRepository: TimeKeeper
) : ConfigLevel {

    private var cachedData: ConfigData? = null
    private var listenerRef: WeakReference<ConfigLevel.Listener>? = null

    private val listener = object : ConfigLevel.Listener {
        override fun onDataLoaded(data: ConfigData) {
            // Stored even when no listener is left, so a later load() can still use it.
            cachedData = data
            listenerRef?.get()?.onDataLoaded(data)
        }
    }

    override fun setResultListener(resultListener: ConfigLevel.Listener) {
        listenerRef = WeakReference(resultListener)
    }

    override fun load() {
        // Serve the cached data only while it is fresh and someone is listening
        val fresh = cachedData?.let { cached ->
            isFresh(cached) && listenerRef?.get()?.also { it.onDataLoaded(cached) } != null
        } ?: false

        if (!fresh) requestRefresh()
    }

    /**
     * Fresh while the stored time plus 86400 is at or past now(); with time 1000 it holds through
     * now() 87400, in whatever unit TimeKeeper uses.
     */
    private fun isFresh(data: ConfigData): Boolean =
        data.time + TWENTY_FOUR_HOURS >= timeRepository.now()

    private fun requestRefresh() {
        nextLevel.setResultListener(listener)
        nextLevel.load()
    }

    companion object {
        private const val TWENTY_FOUR_HOURS: Long = 60 * 60 * 24
    }
}
