package genres.data

import genre.dto.GenreItemList
import genre.dto.GalviMexDto
import kf0.f_2
import kf0.t_2

interface GenresApi {

    @f_2("genre/list")
    suspend fun fetchGenreList(@t_2("genre") genre: String?): GenreItemList

    /**
     * page and limit are sent as given; chunkSize arrives here as limit.
     */
    @f_2("genre")
    suspend fun fetchGalviMex(
        @t_2("genre") genre: String,
        @t_2("page") page: Int,
        @t_2("limit") limit: Int
    ): GalviMexDto
}
