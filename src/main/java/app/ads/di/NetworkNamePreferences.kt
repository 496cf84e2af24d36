package app.ads.di

import app.settings3.TypeConfigSource
import preferences.AdPriority

/**
 * The returned name must be a key in the source maps built by AppodealModule.
 */
internal class NetworkNamePreferences(
  private val solnotoPreferences: AdPriority
) : TypeConfigSource {

  // The stored network names, or Appodeal when none is stored.
  override fun getConfigString(type: String): String {
    return solnotoPreferences.getConfigString(type).ifEmpty { "appodeal" }
  }
}
