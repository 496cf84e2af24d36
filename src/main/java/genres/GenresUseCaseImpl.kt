/*
 * Serves genre pages as a GenreSource by passing each call and its nullable next-page URL straight
 * to the GenresPagedSource repository.
 */
package genres

import resource.Resource
import app.pagination.PageLoader
import app.source2.GenreSource
import genres.data.GenresPagedSource
import net.solnoto.feature.genres.api.Genre

class GenresUseCaseImpl(
    private val genresRepository: GenresPagedSource
) : GenreSource {
    override suspend operator fun invoke(nextPageUrl: String?): Resource<PageLoader<Genre>> {
        return genresRepository.getGenrePage(nextPageUrl)
    }
}
