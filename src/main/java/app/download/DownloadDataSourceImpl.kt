package app.download

import app.network.ApiService
import auth.AuthSession
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Download calls through the app's API service; [ident] is the device's encoded identifier and
 * [appToken] the session whose access token the encrypted-file link is asked with.
 */
class DownloadDataSourceImpl(
    private val apiService: ApiService,
    private val ident: String,
    private val appToken: AuthSession
) : DownloadDataSource {

    override fun download(url: String): Call<ResponseBody> = apiService.downloadFile(url)

    override fun getUrlForEncryptedFile(trackId: Long): Call<ResponseBody> =
        apiService.getEncryptedFileUrl(trackId, ident, appToken.getToken().accessToken, 1)
}
