/*
 * Holds one track's details as a Java-serializable value, so it can go through an object stream.
 * It has no behavior beyond a short text form.
 */
package com.app.backup.data

import java.io.Serializable

class TrackBackupObject(
    val id: Int,
    val title: String?,
    val artist: String?,
    val artistId: Int,
    val forSearch: String?,
    val size: String?,
    val bitrate: String?,
    val duration: Long,
    val image100: String?,
    val image250: String?,
    val imageBig: String?,
    val trackImage: String?,
    private val isDownloadEnabled: Boolean,
    private val isPlaybackEnabled: Boolean,
    val playHistory: Int,
    val explicit: String?,
    val constraintRules: Int) : Serializable {
    /**
     * Prints only id, title and artist; a null title or artist appears as "null".
     */
    override fun toString(): String {
        return "Track: $id $title $artist"
    }

    companion object {
        private val serialVersionUID = -1848724748068246897L
    }
}
