/*
 * Dagger module that builds the top tracks chain in order. Retrofit creates the TopTracksApi. The
 * API and the TrackMapper build the data source, and the data source backs the repository. Every
 * binding is unscoped, so each one is built fresh on every request.
 */
package app.toptracks

import app.common.TrackMapper
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit
import app.toptracks.TopTracksRepository
import toptracksdata.TopTracksApi
import toptracksdata.TopTracksDataSource
import toptracksdata.TopTracksDataSourceImpl
import toptracksdata.TopTracksRepositoryImpl

@Module
class TopTracksModule {
    @Provides
    fun provideSolnotoApi(retrofit: Retrofit): TopTracksApi {
        // Retrofit generates the implementation of the TopTracksApi interface.
        return retrofit.create(TopTracksApi::class.java)
    }

    @Provides
    fun provideTopTracksDataSource(
        solnotoApi: TopTracksApi,
        trackMapper: TrackMapper
    ): TopTracksDataSource {
        return TopTracksDataSourceImpl(solnotoApi, trackMapper)
    }

    @Provides
    fun provideTopTracksRepository(topTracksDataSource: TopTracksDataSource): TopTracksRepository {
        return TopTracksRepositoryImpl(topTracksDataSource)
    }
}
