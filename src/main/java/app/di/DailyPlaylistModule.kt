package app.di

import android.content.Context
import app.core.AppPreferences
import app.playback.GlobalIdProvider
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import app.settings.ConstraintSettings
import playlist3.DailyPlaylistPaginationSource
import time.TimeKeeper
import dailyplaylist.data.CachedDailyPlaylistRepositoryImpl
import data.DailyPlaylistApi
import data.DailyPlaylistDataSource
import data.DailyPlaylistRepository
import dailyplaylist.data.DailyPlaylistRepositoryImpl
import dailyplaylist.data.GetDailyPlaylistUseCaseImpl
import app.core.NetworkConnectionRepository

@Module
class DailyPlaylistModule {
    @Provides
    fun provideGetDailyPlaylistUseCase(
        constraintSettings: ConstraintSettings,
        cachedDailyPlaylistRepository: DailyPlaylistRepository
    ): DailyPlaylistPaginationSource =
        GetDailyPlaylistUseCaseImpl(constraintSettings, cachedDailyPlaylistRepository)

    @Provides
    fun provideDailyPlaylistRepository(
        dailyPlaylistDataSource: DailyPlaylistDataSource,
    ): DailyPlaylistRepository =
        DailyPlaylistRepositoryImpl(dailyPlaylistDataSource)

    /**
     * Wraps the given repository with time, network state and a cache interval; the interval is
     * read from preferences each time this provider runs, so later preference changes miss
     * existing instances.
     */
    @Provides
    fun provideCachedDailyPlaylistRepository(
        repository: DailyPlaylistRepository,
        timeRepository: TimeKeeper,
        networkConnectionRepository: NetworkConnectionRepository,
        context: Context
    ): DailyPlaylistRepository =
        CachedDailyPlaylistRepositoryImpl(
            repository,
            timeRepository,
            networkConnectionRepository,
            AppPreferences.getSettingCachedDailyPlaylistTimeInterval(context)
        )

    /**
     * Retrofit generates the DailyPlaylistApi implementation from the interface's annotations.
     */
    @Provides
    fun provideDailyPlaylistApi(retrofit: Retrofit): DailyPlaylistApi =
        retrofit.create(DailyPlaylistApi::class.java)

    /**
     * The global id is fetched once, when the data source is created, not per request.
     */
    @Provides
    fun provideDailyPlaylistRemoteDataSource(api: DailyPlaylistApi, globalIdProvider: GlobalIdProvider) =
        DailyPlaylistDataSource(api, globalIdProvider.getGlobalId())

}
