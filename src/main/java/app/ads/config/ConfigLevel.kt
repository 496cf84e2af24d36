/*
 * One link in a chain of config sources: set a listener, then call load().
 */
package app.ads.config

import ei.ConfigData

interface ConfigLevel {
    fun setResultListener(resultListener: Listener)
    fun load()

    interface Listener {
        fun onDataLoaded(data: ConfigData)
    }
}
