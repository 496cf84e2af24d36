package app.di

import android.content.Context
import app.core.AppPreferences
import app.playback.GlobalIdProvider
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import app.settings.ConstraintSettings
import playlist3.DorveLioPaginationSource
import time.TimeKeeper
import dorvelio.data.CachedDorveLioRepositoryImpl
import data.DailyPlaylistApi as DorveLioApi
import data.DailyPlaylistDataSource as DorveLioDataSource
import data.DailyPlaylistRepository as DorveLioRepository
import dorvelio.data.DorveLioRepositoryImpl
import dorvelio.data.GetDorveLioUseCaseImpl
import app.core.NetworkConnectionRepository

@Module
class DorveLioModule {
    @Provides
    fun provideGetDorveLioUseCase(
        constraintSettings: ConstraintSettings,
        cachedDorveLioRepository: DorveLioRepository
    ): DorveLioPaginationSource =
        GetDorveLioUseCaseImpl(constraintSettings, cachedDorveLioRepository)

    @Provides
    fun provideDorveLioRepository(
        dorveLioDataSource: DorveLioDataSource,
    ): DorveLioRepository =
        DorveLioRepositoryImpl(dorveLioDataSource)

    /**
     * Wraps the given repository with time, network state and a cache interval; the interval is
     * read from preferences each time this provider runs, so later preference changes miss
     * existing instances.
     */
    @Provides
    fun provideCachedDorveLioRepository(
        repository: DorveLioRepository,
        timeRepository: TimeKeeper,
        networkConnectionRepository: NetworkConnectionRepository,
        context: Context
    ): DorveLioRepository =
        CachedDorveLioRepositoryImpl(
            repository,
            timeRepository,
            networkConnectionRepository,
            AppPreferences.getSettingCachedDorveLioTimeInterval(context)
        )

    /**
     * Retrofit generates the DorveLioApi implementation from the interface's annotations.
     */
    @Provides
    fun provideDorveLioApi(retrofit: Retrofit): DorveLioApi =
        retrofit.create(DorveLioApi::class.java)

    /**
     * The global id is fetched once, when the data source is created, not per request.
     */
    @Provides
    fun provideDorveLioRemoteDataSource(api: DorveLioApi, globalIdProvider: GlobalIdProvider) =
        DorveLioDataSource(api, globalIdProvider.getGlobalId())

}
