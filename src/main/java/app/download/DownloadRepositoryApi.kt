package app.download

import androidx.documentfile.provider.DocumentFile
import app.download.job.DownloadJobData
import app.download.job.DownloadState
import kotlinx.coroutines.flow.SharedFlow

/**
 * Downloads one track's file into the download folder and reports its progress, success and
 * failure on [events].
 */
interface DownloadRepositoryApi {

    val events: SharedFlow<DownloadState>

    suspend fun download(
        downloadJobData: DownloadJobData,
        createHelper: DownloadToFileHelper,
        streamOpener: ThrowingFactory<DownloadFileOutputStream, DocumentFile?>
    )
}
