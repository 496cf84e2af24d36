package app.download

import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The server calls of a download: the file itself, and the link to the encrypted file of a track
 * whose plain file the server refuses (423 with X-Znf-Download-Enabled).
 */
interface DownloadDataSource {

    fun download(url: String): Call<ResponseBody>

    fun getUrlForEncryptedFile(trackId: Long): Call<ResponseBody>
}
