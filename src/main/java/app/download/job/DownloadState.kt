/*
 * Reports a download job's status as started, failed with an optional cause, or progressed to an
 * integer value.
 */
package app.download.job

sealed class DownloadState(val data: DownloadJobData) {
    class Started(downloadJobData: DownloadJobData) : DownloadState(downloadJobData)
    class Failed(downloadJobData: DownloadJobData, val exception: Throwable?) : DownloadState(downloadJobData)
    class Progress(downloadJobData: DownloadJobData, val progress: Int) : DownloadState(downloadJobData)
}
