package app.ads.config

import app.settings3.TypeConfigSource

/**
 * Orders ad sources by priority: the setting under preferenceKey lists network names separated by
 * commas, best first, and each name is looked up in sourcesToNetworks.
 */
class AdPrioritizer<T>(
    private val sourcesToNetworks: Map<String, T>,
    private val adsNetworkNamePreferences: TypeConfigSource,
    private val preferenceKey: String
) {

    /**
     * The setting is read again on every call. Names with no source are skipped, and a source
     * named twice comes twice: "a, b,x" with sources for a and b gives a, then b.
     */
    fun prioritizedIterator(): Iterator<T> {
        return adsNetworkNamePreferences.getConfigString(preferenceKey)
            .split(',')
            .map { it.trim() }
            .mapNotNull { sourcesToNetworks[it] }
            .iterator()
    }
}
