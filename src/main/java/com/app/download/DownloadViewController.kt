package com.app.download

import android.content.Context
import app.core.DownloadController
import app.playback.Analytics
import com.app.App
import com.app.analytics.AnalyticsLogger
import com.app.analytics.event.EventParams
import com.app.constraints.ConstraintsHandler
import com.app.my_music.playlist_page.presentation.adapter.toCoreTrack
import constraints.TrackConstraintHelper
import db.BackupManager2

/**
 * A track row's download button: a track whose rules restrict its download gets the constraint
 * dialog, any other is downloaded.
 */
class DownloadViewController(
    private val eventTracker: AnalyticsLogger,
    private val constraintHelper: TrackConstraintHelper,
    private val backupStore: BackupManager2,
    private val constraintsHandler: ConstraintsHandler
) {

    fun onDownloadClick(context: Context, track: com.app.Track, liveSet: com.app.liveset.model.LiveSetIdRequest) {
        if (constraintsHandler.isDownloadRestricted(constraintHelper, track)) {
            constraintsHandler.showDownloadRestricted(track)
            return
        }
        val params = EventParams()
        params.putParam("track_id", track.trackId.toString())
        params.putParam("liveset_id", liveSet.toString())
        eventTracker.logEvent("download_liveset_track", params)
        val subscribed = App.instance.appModule().playlistHelper()?.isSubscribed ?: false
        DownloadController.startTrackDownload(context, track.toCoreTrack(), backupStore, Analytics.source(), subscribed)
    }
}
