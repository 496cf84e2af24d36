/*
 * Reads tracks whose download status equals the READY ordinal from the local track database, with
 * each public method choosing its own filter and sort order. Every public method passes its rules
 * to buildQuery, which assembles one SQL string joining tracks to their lyrics. That string goes
 * to queryTracks, which runs it on the IO dispatcher and maps the outcome to a Resource. A query
 * that matches no rows becomes a 404 error rather than an empty list.
 */
package app.downloaded_tracks

import android.database.DatabaseUtils
import app.core.TrackDatabase
import response.ErrorResponse2
import resource.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.solnoto.core.model.Track

internal class DownloadedTracksDataSource(
    private val sqLiteHelper: TrackDatabase
) : DownloadedTracksDataSource2 {

    override suspend fun getDownloadedTracksWithPopularSort(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                orderRules = "tracks.count_listen DESC",
            )
        )
    }

    /**
     * Keeps rows whose constraint_rules has bit value 2 set and whose where_from is 1 or 4; for
     * example constraint_rules 6 passes since 6 & 2 = 2, while 5 fails.
     */
    override suspend fun getDownloadedTracksWithFromServiceFilter(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                whereRules = "tracks.constraint_rules & 2 != 0 AND (tracks.where_from IS 1 OR tracks.where_from IS 4)",
                orderRules = "tracks._id DESC"
            )
        )
    }

    /**
     * Mirrors the service filter on bit 2: where_from must still be 1 or 4, but constraint_rules &
     * 2 must be 0, so constraint_rules 5 passes and 6 does not.
     */
    override suspend fun getDownloadedTracksWithCachedFilter(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                whereRules = "tracks.constraint_rules & 2 IS 0 AND (tracks.where_from IS 1 OR tracks.where_from IS 4)",
                orderRules = "tracks._id DESC"
            )
        )
    }

    override suspend fun getDownloadedTracksWithIdSort(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                orderRules = "tracks._id DESC"
            )
        )
    }

    override suspend fun getDownloadedTracksWithDateSort(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                orderRules = "tracks.downloaded_date_in_sec DESC"
            )
        )
    }

    /**
     * Filters only on where_from 3, with no constraint_rules condition.
     */
    override suspend fun getDownloadedTracksWithFromDeviceFilter(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                whereRules = "tracks.where_from IS 3",
                orderRules = "tracks._id DESC"
            )
        )
    }

    /**
     * Orders by artist and then by title within one artist, both ascending.
     */
    override suspend fun getDownloadedTracksWithArtistSort(searchQuery: String?): Resource<List<Track>> {
        return queryTracks(
            buildQuery(
                searchQuery = searchQuery,
                orderRules = "tracks.artist, tracks.title"
            )
        )
    }

    /**
     * The pair from rawQueryResult is read positionally, and a cursor wins over an error; if both
     * are null, the result is an error with code -1.
     */
    private suspend fun queryTracks(sql: String): Resource<List<Track>> {
        return withContext(Dispatchers.IO) {
            val db = sqLiteHelper.writableDatabase
            val queryResult = sqLiteHelper.rawQueryResult(db, sql)
            val cursor = queryResult.component1()
            val error = queryResult.component2()
            when {
                cursor != null -> {
                    // use closes the cursor when the block ends, on the empty-result branch and on
                    // exceptions too.
                    cursor.use {
                        // moveToFirst both tests for at least one row and puts the cursor on the
                        // first row before it is wrapped in TrackCursor.
                        if (cursor.moveToFirst()) {
                            val tracksCursor = TrackDatabase.TrackCursor(cursor)
                            val tracksList = tracksCursor.getAllTracks()
                            Resource.Success(tracksList)
                        } else {
                            // the query matched no rows
                            Resource.ErrorResource(ErrorResponse2(404))
                        }
                    }
                }
                error != null -> {
                    Resource.ErrorResource(error)
                }
                else -> {
                    Resource.ErrorResource(ErrorResponse2(-1))
                }
            }
        }
    }

    /**
     * whereRules and orderRules go in as raw SQL fragments, prefixed with AND or ORDER BY only
     * when non-blank. A non-blank search is normalized by TrackDatabase.toSearchText, wrapped in %
     * wildcards so it can match anywhere in for_search, and quoted with sqlEscapeString.
     */
    private fun buildQuery(
        whereRules: String? = null,
        searchQuery: String? = null,
        orderRules: String? = null
    ): String {
        // GROUP BY track_id collapses the left-joined lyric rows into one row per track.
        // lyrics_list joins lyric_id,type pairs with semicolons, so lyric 7 of type 2 and lyric 9
        // of type 1 could give "7,2;9,1"; a track with no lyrics gets null.
        return """
            SELECT tracks.*, group_concat(track_lyric.lyric_id ||','|| lyrics.type ,';') AS lyrics_list 
            FROM tracks 
            LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id
            LEFT JOIN lyrics ON track_lyric.lyric_id = lyrics._id
            WHERE tracks.download_status = ${Track.DownloadState.READY.ordinal}
            ${if (whereRules.isNullOrBlank().not()) "AND $whereRules" else ""}
            ${if (!searchQuery.isNullOrBlank()) "AND tracks.for_search LIKE ${DatabaseUtils.sqlEscapeString("%" + TrackDatabase.toSearchText(searchQuery) + "%")}" else ""}
            GROUP BY tracks.track_id
            ${if (orderRules.isNullOrBlank().not()) "ORDER BY $orderRules" else ""}
        """.trimIndent()
    }

    companion object
}
