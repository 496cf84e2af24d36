/*
 * Turns the data source's track lists into DownloadedTracksPaginationList results, passing the
 * query and search text straight through for every sort and filter except random. Random sort
 * reads every track in ID order and keeps a per-instance list of track ids, so the order stays the
 * same across calls. Removed ids drop out of that list, new ids are appended, and the search
 * filter runs in memory. clearCache resets the stored order.
 */
package app.downloaded_tracks

import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track
import app.core.TrackDatabase

class DownloadedTracksRepository(
    private val downloadedTracksDataSource: DownloadedTracksDataSource2
) : DownloadedTracksRepositoryApi {

    // cache for random sorting
    private var cachedTrackIds: List<Long>? = null

    /**
     * Any result with non-null data becomes Success with that list converted; otherwise the
     * source's error is carried into an ErrorResource, so a failure keeps its error while the list
     * type changes.
     */
    private fun convertResource(
        resource: Resource<List<Track>>
    ): Resource<DownloadedTracksPaginationList> {
        val data = resource.data
        return if (data != null) {
            Resource.Success(data.toPaginationList())
        } else {
            Resource.ErrorResource(resource.error!!)
        }
    }

    override suspend fun getDownloadedTracksWithPopularSort(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithPopularSort(searchQuery))
    }

    override suspend fun getDownloadedTracksWithFromServiceFilter(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithFromServiceFilter(searchQuery))
    }

    override suspend fun getDownloadedTracksWithCachedFilter(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithCachedFilter(searchQuery))
    }

    override suspend fun getDownloadedTracksWithIdSort(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithIdSort(searchQuery))
    }

    override suspend fun getDownloadedTracksWithDateSort(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithDateSort(searchQuery))
    }

    override suspend fun getDownloadedTracksWithFromDeviceFilter(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithFromDeviceFilter(searchQuery))
    }

    override suspend fun getDownloadedTracksWithArtistSort(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> {
        return convertResource(downloadedTracksDataSource.getDownloadedTracksWithArtistSort(searchQuery))
    }

    override suspend fun getDownloadedTracksWithRandomSort(
        searchQuery: String?
    ): Resource<DownloadedTracksPaginationList> = withContext(Dispatchers.IO) {
        // A null query asks for every downloaded track, so the cached order covers the whole set.
        // Searching below only hides tracks and never changes their places.
        val resource = downloadedTracksDataSource.getDownloadedTracksWithIdSort(null)

        return@withContext if (resource is Resource.Success) {
            // Keyed by id for lookup while rebuilding the order; if two tracks shared an id, the
            // later one would win.
            val downloadedTracksMap = resource.data.orEmpty().associateBy { it.id }

            // keep the previous order, dropping removed tracks and appending new ones
            val actualTrackIdsFromDatabase = downloadedTracksMap.keys.toList()
            // The first call, or the first call after clearCache, takes the database's ID order as
            // it is.
            cachedTrackIds = if (cachedTrackIds == null) {
                actualTrackIdsFromDatabase
            } else {
                val actual = actualTrackIdsFromDatabase.toSet()
                val cached = cachedTrackIds.orEmpty().toSet()

                val idsToDelete = cached - actual
                val idsToCreate = actual - cached

                // Subtracting a set removes every occurrence of those ids, and adding a set
                // appends the new ids in database order. Example: cached [3, 1, 2] with database
                // ids [1, 2, 4] gives idsToDelete {3}, idsToCreate {4} and the new order [1, 2,
                // 4].
                cachedTrackIds.orEmpty() - idsToDelete + idsToCreate
            }

            // The same search text as the database's for_search column, matched without regard to
            // case as LIKE does. A null query matches every track, because any string contains the
            // empty string.
            val query = TrackDatabase.toSearchText(searchQuery ?: "")
            // Ids are mapped back to tracks in cached order, and mapNotNull drops any id that has
            // no track in the map.
            val returnValue = cachedTrackIds.orEmpty()
                .mapNotNull { id -> downloadedTracksMap[id] }
                .filter { TrackDatabase.toSearchText(it.artist.name, it.title).contains(query, ignoreCase = true) }
                .toPaginationList()

            return@withContext Resource.Success(returnValue)
        } else {
            // On a non-Success result the cached order is left as it was, and the error is
            // converted like the other queries.
            convertResource(resource)
        }
    }


    /**
     * Forgets the stored order, so the next random-sort call rebuilds it from the current ID
     * order.
     */
    override fun clearCache() {
        cachedTrackIds = null
    }

}
