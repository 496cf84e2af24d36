/*
 * Supplies the Retrofit instance and track mapper that GenresModule consumes.
 */
package app.genres.di

import app.common.TrackMapper
import retrofit2.Retrofit

interface GenresDependencies {
    val retrofit: Retrofit
    val trackMapper: TrackMapper
}
