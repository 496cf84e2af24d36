/*
 * Callable genre source returning a PageLoader in Resource; genre defaults to null.
 */
package app.source2

import resource.Resource
import app.pagination.PageLoader
import net.solnoto.feature.genres.api.Genre

interface GenreSource {
    suspend operator fun invoke(genre: String? = null): Resource<PageLoader<Genre>>
}
