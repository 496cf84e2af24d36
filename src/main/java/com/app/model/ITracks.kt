/*
 * Contract for a list of tracks with optional pagination data.
 */
package com.app.model

import com.app.Track
import com.app.api.Pagination

interface ITracks {
    val tracks: List<Track>
    val pageList: Pagination?
}
