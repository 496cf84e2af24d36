package downloadsettings

/**
 * The settings the download service works by: the folder that downloads go to and how many
 * downloads run at once.
 */
data class DownloadSettings(
    val downloadPath: String,
    val maxParallelDownloads: Int
)
