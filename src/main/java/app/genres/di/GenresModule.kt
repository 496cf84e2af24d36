/*
 * Binds the genre data chain for Dagger: Retrofit creates the GenresApi, which with the track
 * mapper backs GenresDataSourceImpl, wrapped by GenresRepositoryImpl as the paged source that both
 * the genre-list and track use cases take.
 */
package app.genres.di

import app.common.TrackMapper
import genres.data.GenresApi
import genres.data.GenresDataSource
import genres.data.GenresDataSourceImpl
import genres.data.GenresPagedSource
import genres.GenresRepositoryImpl
import genres.GenresUseCaseImpl
import genres.GetTracksUseCaseImpl
import app.source2.GenreSource
import app.source2.TrackSource
import dagger.Module
import dagger.Provides
import retrofit2.Retrofit

/**
 * No provider is scoped, so each injection calls its method again and builds a fresh instance,
 * including a new Retrofit service proxy.
 */
@Module
class GenresModule() {

    @Provides
    fun provideGenresDataSource(
        api: GenresApi,
        trackMapper: TrackMapper
    ): GenresDataSource {
        return GenresDataSourceImpl(api, trackMapper)
    }

    @Provides
    fun provideGenresApi(retrofit: Retrofit): GenresApi {
        return retrofit.create(GenresApi::class.java)
    }

    @Provides
    fun provideGenresRepository(genresDataSource: GenresDataSource): GenresPagedSource {
        return GenresRepositoryImpl(genresDataSource)
    }

    @Provides
    fun provideGenresUseCase(genresRepository: GenresPagedSource): GenreSource{
        return GenresUseCaseImpl(genresRepository)
    }

    @Provides
    fun provideGenreDetailsUseCase(genresRepository: GenresPagedSource): TrackSource {
        return GetTracksUseCaseImpl(genresRepository)
    }
}
