/*
 * Declares the suspending queries that supply downloaded tracks, each taking an optional search
 * text and returning a Resource that wraps a list of Track. DownloadedTracksRepository converts
 * each result, and builds its random ordering on the ID-sorted query.
 */
package app.downloaded_tracks

import resource.Resource
import net.solnoto.core.model.Track

interface DownloadedTracksDataSource2  {

    suspend fun getDownloadedTracksWithPopularSort(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithFromServiceFilter(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithCachedFilter(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithIdSort(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithDateSort(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithFromDeviceFilter(searchQuery: String?): Resource<List<Track>>

    suspend fun getDownloadedTracksWithArtistSort(searchQuery: String?): Resource<List<Track>>

}
