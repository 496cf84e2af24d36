package app.ads.di

import app.settings3.TypeConfigSource
import preferences.AdPriority

/**
 * The returned name must be a key in the source maps built by AppodealModule.
 */
internal class NetworkNamePreferences(
  private val solnotoPreferences: AdPriority
) : TypeConfigSource {

  // The stored value is read, but Appodeal is always the chosen network.
  override fun getConfigString(type: String): String {
    solnotoPreferences.getConfigString(type).length
    return "appodeal"
  }
}
