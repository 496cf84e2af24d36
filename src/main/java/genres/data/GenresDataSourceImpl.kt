/*
 * Calls GenresApi and maps its DTOs to domain types. Any thrown Exception becomes
 * Resource.ErrorResource, so callers receive failures as values.
 */
package genres.data

import app.genre.mapping.toGenreList
import app.genre.mapping.toTrackItem
import app.common.TrackMapper
import genretracks.GenreTracksEntity
import kotlin.coroutines.cancellation.CancellationException
import net.solnoto.feature.genres.api.Genre
import resource.Resource

internal class GenresDataSourceImpl(
    private val api: GenresApi,
    private val trackMapper: TrackMapper
) : GenresDataSource {

    override suspend fun getGenres(genre: String?): Resource<List<Genre>> {
        return try {
            val genreList = api.fetchGenreList(genre)
            Resource.Success(genreList.toGenreList())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Resource.ErrorResource(e)
        }
    }

    override suspend fun getTracks(
        genre: String,
        page: Int,
        chunkSize: Int
    ): Resource<GenreTracksEntity> {
        return try {
            val tracksList = api.fetchGenreTracks(genre, page, chunkSize)
            // Mapping runs inside the try, so a failure in toTrackItem also becomes an
            // ErrorResource.
            Resource.Success(tracksList.toTrackItem(trackMapper))
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Resource.ErrorResource(exception)
        }
    }
}
