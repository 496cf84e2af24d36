package r8

import app.ads.config.ConfigLevel
import ei.ConfigData
import s8.RemoteSettings

/**
 * Loads the server's options through the config level and hands them to its listeners as
 * [RemoteSettings]; keeps the last settings loaded.
 */
class RemoteConfig(private val level: ConfigLevel) : ConfigLevel.Listener {

    interface Listener {
        fun onLoadedRemoteSettings(data: RemoteSettings)
    }

    private val listeners = LinkedHashSet<Listener>()

    var settings: RemoteSettings? = null
        private set

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun load() {
        level.setResultListener(this)
        level.load()
    }

    override fun onDataLoaded(data: ConfigData) {
        val loaded = RemoteSettings(data.properties)
        settings = loaded
        for (listener in listeners.toList()) {
            listener.onLoadedRemoteSettings(loaded)
        }
    }
}
