package app.obrelio.di

import app.musicset.repository.MusicSetDetailRepository
import app.musicset.repository.MusicSetDetailRepositoryAdapter
import app.musicset.repository.ObreLioRepository
import app.musicset.repository.ObreLioRepositoryAdapter
import dagger.Module
import dagger.Provides
import music.set.data.MusicSetDetailDataSource
import music.set.data.MusicSetDetailRepositoryImpl
import music.set.data.MusicSetDetailService
import music.set.data.MusicSetDetailSource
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
    fun provideMusicSetDetailUseCase(
        musicSetDetailRepository: MusicSetDetailRepository
    ): MusicSetUrlIdSource = MusicSetDetailRepositoryAdapter(musicSetDetailRepository)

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
    fun provideMusicSetDetailDataSource(
        api: MusicSetDetailService,
        trackMapper: TrackMapper,
    ): MusicSetDetailSource = MusicSetDetailDataSource(api, trackMapper)

    /**
     * None of these providers carries a scope, so Dagger calls them again for every injection.
     * Each consumer gets its own Retrofit service proxy.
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
