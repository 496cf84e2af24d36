/*
 * Defines what callers can ask of the downloaded-tracks repository: one suspending query per sort
 * or filter, each taking an optional search text and returning a Resource of
 * DownloadedTracksPaginationList.
 */
package app.downloaded_tracks

import resource.Resource

interface DownloadedTracksRepositoryApi {

    suspend fun getDownloadedTracksWithPopularSort(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithFromServiceFilter(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithCachedFilter(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithIdSort(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithDateSort(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithFromDeviceFilter(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    suspend fun getDownloadedTracksWithArtistSort(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    /**
     * In DownloadedTracksRepository the random order persists between calls until clearCache is
     * called.
     */
    suspend fun getDownloadedTracksWithRandomSort(searchQuery: String?): Resource<DownloadedTracksPaginationList>

    fun clearCache()
}
