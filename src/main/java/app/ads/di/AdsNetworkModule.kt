/*
 * Supplies the ad server client and the preference-backed stores the ad code reads. One Retrofit
 * AdsApi is shared by the house banner and house interstitial loaders, which also share the cookie
 * store and the app version code; settings, cookies, interstitial intervals and ad priority each
 * wrap SharedPreferences or AppSettings.
 */
package app.ads.di

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import app.ads.FullscreenAdLoader
import app.ads.HouseBannerSource
import app.ads.dependencies.FenveliaDialogDependencies
import app.common.AppInfo
import app.network.ApiBaseUrl
import app.settings3.AppSettings
import app.settings3.CookieStore
import app.settings3.IntervalConfigurable
import preferences.AdPriority
import preferences.AdPreferences
import preferences.CookiePreferences
import preferences.InterstitialDownloadPreferences
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ui.contracts.AdsApi

class AdsNetworkModule {

  fun provideAdApiClient(adsFeatureDependencies: FenveliaDialogDependencies): AdsApi {
    // Responses are parsed with Gson, the base URL comes from ApiBaseUrl.resolve, and HTTP calls
    // go through the client held by the dialog dependencies.
    return Retrofit.Builder()
      .addConverterFactory(GsonConverterFactory.create())
      .baseUrl(ApiBaseUrl.resolve("https://adserver.example"))
      .client(adsFeatureDependencies.httpClient)
      .build()
      .create(AdsApi::class.java)
  }

  fun provideStorage(preferences: SharedPreferences): IntervalConfigurable {
    return InterstitialDownloadPreferences(preferences)
  }

  fun provideAdPreferences(sharedPreferences: SharedPreferences): AppSettings {
    return AdPreferences(sharedPreferences)
  }

  fun provideCookieSettings(sharedPreferences: SharedPreferences): CookieStore {
    return CookiePreferences(sharedPreferences)
  }

  fun provideResources(appContext: Context): Resources {
    return appContext.resources
  }

  fun provideHouseBannerSource(
    iApplicationInfoProvider: AppInfo,
    adApiClient: AdsApi,
    cookieSettings: CookieStore
  ): HouseBannerSource {
    return HouseBannerSource(
      iApplicationInfoProvider.versionCode.toString(),
      adApiClient,
      cookieSettings
    )
  }

  fun provideHouseInterstitialSource(
    iApplicationInfoProvider: AppInfo,
    adApiClient: AdsApi,
    cookieSettings: CookieStore
  ): FullscreenAdLoader {
    return FullscreenAdLoader(
      iApplicationInfoProvider.versionCode.toString(),
      adApiClient,
      cookieSettings
    )
  }

  /**
   * The AdPriority built here is what NetworkNamePreferences reads network names from.
   */
  fun provideAdPriority(adPreferences: AppSettings): AdPriority {
    return AdPriority(adPreferences)
  }

}
