/*
 * Downloads a track's audio into a storage folder and reports progress and outcome on a shared
 * event flow. `download` runs up to two attempts. Each attempt fetches the track's link, and on a
 * 423 answer with the encryption header it fetches a replacement URL and requests that instead.
 * The response body is then streamed by `saveFile` into a file made by the caller's helper. After
 * the loop, `sendResult` emits either `Started` or `Failed`. The track object is shared state: its
 * link path may be rewritten mid-attempt, and its local path and download time are set on success.
 */
package app.download

import android.content.ContentResolver
import androidx.documentfile.provider.DocumentFile
import checks.ResponseChecker
import com.app.App
import com.app.tools.SettingsProvider
import com.p74.player.R
import com.app.api.ApiException
import id3.Id3Tag
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext
import app.download.job.DownloadJobData
import app.download.job.DownloadState
import net.solnoto.core.model.ConstraintRules
import net.solnoto.core.model.Track
import okhttp3.ResponseBody
import org.json.JSONObject
import resource.Resource
import retrofit2.Response
import time.TimeProvider
import app.common.NetworkUtils
import app.core.UrlValidator
import app.download.MimeTypeResolver

internal class DownloadRepository(
    private val app: App,
    private val downloadDataSource: DownloadDataSource,
    private val contentResolver: ContentResolver
) : DownloadRepositoryApi {

    /**
     * Has no replay, so events emitted while nothing collects are lost. Each emit suspends the
     * download until current collectors take the value.
     */
    private val mutableEvents = MutableSharedFlow<DownloadState>()
    override val events =
        mutableEvents.asSharedFlow()

    companion object {
        // Maximum number of attempts. A failing download is tried twice before `Failed` is
        // emitted.
        private const val COUNT_FAILED = 2
        // Its presence on a 423 response selects the encrypted-URL route; its absence turns the
        // 423 into a geo-ban error.
        private const val HEADER_ENCRYPT = "X-Znf-Download-Enabled"
        // JSON key read from the encrypted-URL response body.
        private const val URL_PATH_FOR_FILE = "url"
    }


    override suspend fun download(
        downloadJobData: DownloadJobData,
        createHelper: DownloadToFileHelper,
        streamOpener: ThrowingFactory<DownloadFileOutputStream, DocumentFile?>
    ) {
        withContext(Dispatchers.IO) {
            val track = downloadJobData.track
            // Stays null on success; after the loop it decides between a `Started` and a `Failed`
            // event.
            var result: Resource.ErrorResource<Boolean>? = null
            val fileDto = TrackDownloadState(track)
            var count = 0
            // Declared outside the loop so the catch and finally blocks can close the streams and
            // delete a partial file, whichever step threw.
            var file: DocumentFile? = null
            var input: InputStream? = null
            var output: DownloadFileOutputStream? = null
            while (count < COUNT_FAILED) {
                ensureActive()
                try {
                    ensureActive()
                    // a new attempt does not carry the error of the previous one
                    result = null
                    app.acquireWifiLock()
                    var response = downloadFile(track.getLinkPath())
                    // Because the link path is overwritten with the fetched URL, a retry after
                    // this branch requests that URL first.
                    if (isGeoBanned(response)) {
                        ensureActive()
                        if (isDownloadDisabled(response)) {
                            throw ApiException(423, app.getString(R.string.geo_ban))
                        }
                        val urlResponse = getUrlForEncryptedFile(track.getId())
                        response = downloadEncryptedFile(
                            track = track,
                            fileDto = fileDto,
                            content = urlResponse.body()?.string()
                        )
                    }
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        ensureActive()
                        val folder = getFolderFile2(track.getConstraintRules())
                        file = createHelper.createFile(folder, MimeTypeResolver(fileDto))
                        input = response.body()?.byteStream()
                        output = streamOpener.create(file)
                        ensureActive()
                        if (input == null) {
                            throw Exception(app.getString(R.string.file_input_stream_error))
                        }
                        // A null `data` means `saveFile` returned an error resource. Rethrowing it
                        // sends it through the same catch as other failures, which counts the
                        // attempt.
                        val saved = saveFile(response, input, output, downloadJobData)
                        if (saved.data == null) {
                            saved.exception?.let { throw it }
                        }
                    } else {
                        throw ApiException(response.code(), response.message())
                    }
                } catch (exception: CancellationException) {
                    // Cancellation does not increment count. The streams and the partial file are
                    // cleaned up, and the download ends without a result.
                    input?.close()
                    output?.close()
                    file?.delete()
                    throw exception
                } catch (exception: Exception) {
                    // Any non-cancellation failure, including JSON parse errors and the
                    // `ApiException`s thrown above, counts as one failed attempt. Example: the
                    // first failure makes count 1 and the loop retries; the second makes count 2
                    // and ends the loop.
                    result = Resource.ErrorResource(exception)
                    count++
                    file?.delete()
                } finally {
                    // Runs after success, failure and cancellation alike, so the wifi lock is
                    // released once per attempt.
                    app.releaseWifiLock()
                    input?.close()
                    output?.close()
                    // a failed attempt is retried until COUNT_FAILED attempts have failed
                    if (result?.exception != null && count != 0 && count != COUNT_FAILED) {
                        continue
                    }
                    // Reached only when count equals COUNT_FAILED. The last exception is kept in
                    // `result` for `sendResult`.
                    if (result?.exception != null) {
                        file?.delete()
                        input?.close()
                        output?.close()
                        break
                    }
                    // After cancellation `isActive` is false, so no local path or time is recorded
                    // and the cancellation exception propagates past this block.
                    if (isActive) {
                        track.setLocalPath(
                            if (NetworkUtils.isContentUri(file?.uri.toString())) {
                                file?.uri.toString()
                            } else {
                                file?.uri?.path
                            }
                        )
                        track.setDownloadTime(TimeProvider.getInstance().currentTimeMillis().toString())
                    }
                    // Forces the loop to exit after a success.
                    count = COUNT_FAILED
                    result = null
                }
            }
            sendResult(downloadJobData, result)
        }
    }

    private suspend fun downloadEncryptedFile(
        track: Track,
        fileDto: TrackDownloadState,
        content: String?
    ): Response<ResponseBody> {
        return withContext(Dispatchers.IO) {
            ensureActive()
            // This flag travels with `fileDto` into the `MimeTypeResolver` that names the created
            // file.
            fileDto.isCancelled = true
            ResponseChecker.check(content)
            val obj = JSONObject(content)
            // A missing key makes `getString` throw, which `download` treats as a failed attempt.
            track.setLinkPath(obj.getString(URL_PATH_FOR_FILE))
            downloadFile(track.getLinkPath())
        }
    }

    private suspend fun downloadFile(
        url: String
    ): Response<ResponseBody> {
        return withContext(Dispatchers.IO) {
            ensureActive()
            downloadDataSource.download(url).execute()
        }
    }
    /**
     * Derives the read buffer size from the Content-Length header, clamped to
     * 0..DEFAULT_BUFFER_SIZE (8192). Example: "512" gives 512, "5000000" gives 8192. A missing,
     * non-numeric or over-Int header gives 0.
     */
    private fun getContentLength(response: Response<ResponseBody>): Int {
        try {
            val contentLength = response.headers()["Content-Length"]
            if (contentLength != null) {
                return contentLength.toInt().coerceIn(0, DEFAULT_BUFFER_SIZE)
            }
        } catch (ignored: Exception) {
        }

        return 0
    }

    private fun getFolderFile2(constraintRules: ConstraintRules): DocumentFile {
        return NetworkUtils.getFolderFile(
            if (constraintRules.hasRule(2)) {
                SettingsProvider.getDownloadPath(contentResolver)
            } else {
                SettingsProvider.getSandboxDownloadPath(contentResolver)
            }
        )
    }

    private suspend fun getUrlForEncryptedFile(
        id: Long
    ): Response<ResponseBody> {
        return withContext(Dispatchers.IO) {
            ensureActive()
            downloadDataSource.getUrlForEncryptedFile(id).execute()
        }
    }

    private fun isGeoBanned(
        response: Response<ResponseBody>
    ): Boolean {
        // 423 Locked
        return response.code() == 423
    }

    private fun isDownloadDisabled(
        response: Response<ResponseBody>
    ): Boolean {
        // True when the header is absent, whatever its value would be.
        return response.headers()[HEADER_ENCRYPT] == null
    }

    private suspend fun saveFile(
        response: Response<ResponseBody>,
        input: InputStream,
        output: OutputStream,
        downloadJobData: DownloadJobData
    ): Resource<Boolean> {
        return withContext(Dispatchers.IO) {
            val track = downloadJobData.track
            ensureActive()
            // Used as the denominator for progress and as the expected byte count; an unknown
            // length (null or -1) fails the save before anything is written.
            val contentLength = response.body()?.contentLength()
            if (contentLength == null || contentLength == -1L) {
                return@withContext Resource.ErrorResource(Exception(app.getString(R.string.file_size_error)))
            }
            val fileDataSource = FileDataSource()
            // The tag is written through the same `FileDataSource` before any body bytes are read.
            updateId3Tag(track, fileDataSource)
            val bufferSize = getContentLength(response)
            var totalLoadSize = 0L
            var downloadProgressCache = -1
            var size = 0
            while (fileDataSource.read(input, output, bufferSize).also { size = it } != -1) {
                ensureActive()
                totalLoadSize += size
                // Integer percent of bytes read. Example: contentLength 1000 and 255 bytes read
                // give 25. A Progress event is emitted only when this percent changes, so many
                // small reads emit at most about 101 events.
                val progress = (100 * totalLoadSize / contentLength).toInt()
                if (progress != downloadProgressCache) {
                    mutableEvents.emit(
                        DownloadState.Progress(
                            downloadJobData = downloadJobData,
                            progress = progress
                        )
                    )
                }
                downloadProgressCache = progress
            }
            // A stream that ends early yields an error, which `download` rethrows and counts as a
            // failed attempt.
            if (totalLoadSize < contentLength) {
                return@withContext Resource.ErrorResource(
                    Exception(
                        app.getString(
                            R.string.file_size_after_size_error
                        )
                    )
                )
            }
            Resource.Success(true)
        }
    }

    private suspend fun sendResult(
        downloadJobData: DownloadJobData,
        resource: Resource.ErrorResource<Boolean>?
    ) {
        withContext(Dispatchers.IO) {
            val track = downloadJobData.track
            ensureActive()
            // A null resource means the download succeeded and the track's local path was set in
            // `download`.
            if (resource == null) {
                val randomId = track.getLocalPath()
                // Only local paths are passed to the media scanner; URL-shaped paths are skipped.
                if (!UrlValidator.isUrl(randomId)) {
                    NetworkUtils.scanFile(app.applicationContext, track.getLocalPath())
                }
                ensureActive()
                mutableEvents.emit(
                    DownloadState.Started(
                        downloadJobData = downloadJobData
                    )
                )
            } else {
                ensureActive()
                mutableEvents.emit(
                    DownloadState.Failed(
                        downloadJobData = downloadJobData,
                        exception = resource.exception
                    )
                )
            }
        }
    }

    /**
     * Builds an `Id3Tag` from the track's data and hands it to `fileDataSource` to write.
     */
    private suspend fun updateId3Tag(
        track: Track,
        fileDataSource: FileDataSource
    ) {
        withContext(Dispatchers.IO) {
            ensureActive()
            val id3Tag = Id3Tag()
            id3Tag.setTrack(track)
            fileDataSource.write(id3Tag)
        }
    }
}
