/*
 * Gives access to one track source and one genre source.
 */
package app.source2

interface SourceProvider {
    val trackSource: TrackSource
    val genreSource: GenreSource
}
