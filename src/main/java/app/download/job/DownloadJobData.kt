/*
 * Bundles a track with the analytics data recorded for its download.
 */
package app.download.job

import net.solnoto.core.model.Track
import playback.TrackDownloadAnalyticData

data class DownloadJobData(
    val track: Track,
    val trackDownloadAnalyticData: TrackDownloadAnalyticData
)
