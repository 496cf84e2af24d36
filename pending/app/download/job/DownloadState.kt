package app.download.job

/**
 * Every state carries its job data. The error in Failed may be null.
 */
sealed class DownloadState(val data: DownloadJobData) {
    class Started(data: DownloadJobData) : DownloadState(data)
    class Failed(data: DownloadJobData, val error: Exception?) : DownloadState(data)
    class Progress(data: DownloadJobData, val progress: Int) : DownloadState(data)
}
