/*
 * Dagger provider methods that wire music-set sources on top of Retrofit. Each of the two chains
 * runs from a Retrofit-created service to a data source, then a repository, and finally an adapter
 * that exposes the repository as a musicset.source type. None of the methods carries a scope
 * annotation, so Dagger builds a new instance for each injection.
 */
package app.musicsets.di

import app.musicset.repository.MusicSetDetailRepository
import app.musicset.repository.MusicSetDetailRepositoryAdapter
import app.musicset.repository.MusicSetsRepository
import app.musicset.repository.MusicSetsRepositoryAdapter
import dagger.Module
import dagger.Provides
import music.set.data.MusicSetDetailDataSource
import music.set.data.MusicSetDetailRepositoryImpl
import music.set.data.MusicSetDetailService
import music.set.data.MusicSetDetailSource
import music.set.data.MusicSetsDataSource
import music.set.data.MusicSetsDataSourceImpl
import music.set.data.MusicSetsRepositoryImpl
import music.set.data.MusicSetsService
import musicset.source.MusicSetPagedSource
import musicset.source.MusicSetUrlIdSource
import retrofit2.Retrofit
import app.common.TrackMapper

@Module
class MusicSetsModule {

    /**
     * Outward-facing detail binding: anything asking for MusicSetUrlIdSource gets the detail
     * repository wrapped in MusicSetDetailRepositoryAdapter.
     */
    @Provides
    fun provideMusicSetDetailUseCase(
        musicSetDetailRepository: MusicSetDetailRepository
    ): MusicSetUrlIdSource = MusicSetDetailRepositoryAdapter(musicSetDetailRepository)

    /**
     * Outward-facing list binding: MusicSetPagedSource is served by wrapping the list repository
     * in MusicSetsRepositoryAdapter.
     */
    @Provides
    fun provideMusicSetsUseCase(
        musicSetsRepository: MusicSetsRepository
    ): MusicSetPagedSource = MusicSetsRepositoryAdapter(musicSetsRepository)

    /**
     * Only the detail chain receives the host's TrackMapper; the list data source gets just its
     * service.
     */
    @Provides
    fun provideMusicSetDetailDataSource(
        api: MusicSetDetailService,
        trackMapper: TrackMapper,
    ): MusicSetDetailSource = MusicSetDetailDataSource(api, trackMapper)

    /**
     * Retrofit.create returns a proxy that implements the service interface from its annotations,
     * using the Retrofit from Dependencies.
     */
    @Provides
    fun provideMusicSetDetailApi(
        retrofit: Retrofit
    ): MusicSetDetailService = retrofit.create(MusicSetDetailService::class.java)

    @Provides
    fun provideMusicSetDetailRepository(
        musicSetDetailDataSource: MusicSetDetailSource
    ): MusicSetDetailRepository =
        MusicSetDetailRepositoryImpl(musicSetDetailDataSource)

    @Provides
    fun provideMusicSetsDataSource(api: MusicSetsService): MusicSetsDataSource =
        MusicSetsDataSourceImpl(api)

    /**
     * Same Retrofit.create approach as the detail service, here for the list endpoints.
     */
    @Provides
    fun provideMusicSetsApi(retrofit: Retrofit): MusicSetsService = retrofit.create(MusicSetsService::class.java)

    @Provides
    fun provideMusicSetsRepository(musicSetsDataSource: MusicSetsDataSource): MusicSetsRepository =
        MusicSetsRepositoryImpl(musicSetsDataSource)
}
