/*
 * Declares the outside services the app component is built from and passed to AppComponent.create;
 * each getter hands over one host-owned object, such as Retrofit or a Context.
 */
package app.di

import android.content.Context
import app.core.NetworkConnectionRepository
import app.playback.GlobalIdProvider
import retrofit2.Retrofit
import app.settings.ConstraintSettings
import time.TimeKeeper

interface AppDependencies {
    fun getRetrofit(): Retrofit

    fun getContext(): Context

    fun getNetworkConnectionRepository(): NetworkConnectionRepository

    fun getGlobalIdProvider(): GlobalIdProvider

    fun getConstraintSettings(): ConstraintSettings

    fun getTimeRepository(): TimeKeeper
}
