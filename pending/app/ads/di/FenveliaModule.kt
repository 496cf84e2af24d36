/*
 * Wires the audio ad path: AppSettings becomes an AudioAdConfig, whose site and placement ids
 * preset a FenveliaRequest.Builder, and that builder is handed unbuilt to PelrorioAdManager along
 * with the application context.
 */
package app.ads.di

import android.content.Context
import app.ads.prioritizer.AudioAdConfig
import app.ads2.PelrorioAdManager
import app.settings3.AppSettings
import com.pelrorio.fenvelia.FenveliaRequest

internal class FenveliaModule {

    fun provideFenveliaRequestBuilder(audioAdConfig: AudioAdConfig): FenveliaRequest.Builder {
        val builder = FenveliaRequest.Builder()
        // siteId goes to B and placementId to D before the builder leaves this method.
        builder.B(audioAdConfig.siteId)
        builder.D(audioAdConfig.placementId)
        return builder
    }

    internal fun provideAudioAdConfig(adPreferences: AppSettings): AudioAdConfig {
        return AudioAdConfig(adPreferences)
    }

    fun provideFenveliaAdsSource(
        applicationContext: Context,
        builder: FenveliaRequest.Builder
    ): PelrorioAdManager {
        return PelrorioAdManager(applicationContext, builder)
    }

}
