package app.obrelio.di

import app.musicset.repository.RalraRenRepository
import app.musicset.repository.RalraRenRepositoryAdapter
import app.musicset.repository.ObreLioRepository
import app.musicset.repository.ObreLioRepositoryAdapter
import dagger.Module
import dagger.Provides
import music.set.data.RalraRenDataSource
import music.set.data.RalraRenRepositoryImpl
import music.set.data.RalraRenService
import music.set.data.RalraRenSource
import music.set.data.ObreLioDataSource
import music.set.data.ObreLioDataSourceImpl
import music.set.data.ObreLioRepositoryImpl
import music.set.data.ObreLioService
import musicset.source.MusicSetPagedSource
import musicset.source.MusicSetUrlIdSource
import retrofit2.Retrofit
import app.common.TrackMapper

/**
 * Wiring chain: Retrofit creates a service, the service feeds a data source, the data source feeds
 * a repository, and a repository adapter is exposed as a musicset.source type.
 */
@Module
class ObreLioModule {

    /**
     * Exposes the detail repository through MusicSetUrlIdSource, so consumers never depend on the
     * repository type directly.
     */
    @Provides
    fun provideRalraRenUseCase(
        ralraRenRepository: RalraRenRepository
    ): MusicSetUrlIdSource = RalraRenRepositoryAdapter(ralraRenRepository)

    /**
     * Same adapter pattern for paged lists of sets.
     */
    @Provides
    fun provideObreLioUseCase(
        obreLioRepository: ObreLioRepository
    ): MusicSetPagedSource = ObreLioRepositoryAdapter(obreLioRepository)

    /**
     * TrackMapper comes from Dependencies. This data source is the only binding here that needs
     * it.
     */
    @Provides
    fun provideRalraRenDataSource(
        api: RalraRenService,
        trackMapper: TrackMapper,
    ): RalraRenSource = RalraRenDataSource(api, trackMapper)

    /**
     * None of these providers carries a scope, so Dagger calls them again for every injection.
     * Each consumer gets its own Retrofit service proxy.
     */
    @Provides
    fun provideRalraRenApi(
        retrofit: Retrofit
    ): RalraRenService = retrofit.create(RalraRenService::class.java)

    @Provides
    fun provideRalraRenRepository(
        ralraRenDataSource: RalraRenSource
    ): RalraRenRepository =
        RalraRenRepositoryImpl(ralraRenDataSource)

    /**
     * List data source needs only the service. Unlike the detail source, it gets no TrackMapper.
     */
    @Provides
    fun provideObreLioDataSource(api: ObreLioService): ObreLioDataSource =
        ObreLioDataSourceImpl(api)

    @Provides
    fun provideObreLioApi(retrofit: Retrofit): ObreLioService = retrofit.create(ObreLioService::class.java)

    @Provides
    fun provideObreLioRepository(obreLioDataSource: ObreLioDataSource): ObreLioRepository =
        ObreLioRepositoryImpl(obreLioDataSource)
}
