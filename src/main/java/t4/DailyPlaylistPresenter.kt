package t4

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.common.NetworkUtils
import app.network.error.ApiError
import com.app.daily_playlist.presentation.IDailyPlaylistContract
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playlist3.DailyPlaylistPaginationSource
import response.ErrorResponse2
import transport.RequestException

/**
 * Loads the daily playlist from [dailyPlaylistPaginationSource] into the attached view: its tracks,
 * with the information row telling whether the playlist is a cold (first) one, or the empty or
 * error state that fits what went wrong.
 */
class DailyPlaylistPresenter(
    private val dailyPlaylistPaginationSource: DailyPlaylistPaginationSource,
    private val context: Context
) {

    private var view: IDailyPlaylistContract.IView? = null
    private var loadJob: Job? = null
    private var loaded = false

    /**
     * Attaches [view]; the playlist is loaded the first time, and again when a load was cut off by
     * a pause.
     */
    fun resume(view: IDailyPlaylistContract.IView) {
        this.view = view
        if (!loaded) {
            load()
        }
    }

    fun pause() {
        loadJob?.cancel()
        view = null
    }

    /**
     * The user pulled to refresh: the playlist is loaded anew.
     */
    fun onRefresh() {
        load()
    }

    private fun load() {
        val view = view ?: return
        loadJob?.cancel()
        view.showLoadingProgress()
        loadJob = view.lifecycleScope.launch {
            val result = try {
                dailyPlaylistPaginationSource.loadPaginationList()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                app.result.PagedResult(error = e)
            }
            val currentView = this@DailyPlaylistPresenter.view ?: return@launch
            currentView.hideLoadingProgress()
            val playlist = result.data
            if (playlist == null) {
                showError(currentView, result.error)
                return@launch
            }
            loaded = true
            val tracks = playlist.tracks.pages
            if (tracks.isEmpty()) {
                currentView.showEmptyContent()
            } else {
                currentView.showInformation(playlist.isFirst)
                currentView.showTracks(tracks)
            }
        }
    }

    /**
     * 401 asks to sign in, 426 (upgrade required) to update the app, 423 (locked) tells the
     * section is closed; a failed request tells whether the internet or the server is missing.
     */
    private fun showError(view: IDailyPlaylistContract.IView, error: Throwable?) {
        val code = when (error) {
            is ErrorResponse2 -> error.code
            is ApiError.HttpError -> error.code
            is ApiError.Locked -> HTTP_LOCKED
            is ApiError.ServerError -> HTTP_SERVER_ERROR
            else -> null
        }
        when {
            code == HTTP_UNAUTHORIZED -> view.showNeedToAuth()
            code == HTTP_UPGRADE_REQUIRED -> view.showNeedToUpdateApp()
            code == HTTP_LOCKED -> view.showServiceClosed()
            code != null && code >= HTTP_SERVER_ERROR -> view.showConnectionToServerError()
            error is RequestException ->
                if (NetworkUtils.isNetworkAvailable(context)) view.showConnectionToServerError()
                else view.showNoInternetConnection()
            else -> view.showUnknownError()
        }
    }

    private companion object {
        const val HTTP_UNAUTHORIZED = 401
        const val HTTP_LOCKED = 423
        const val HTTP_UPGRADE_REQUIRED = 426
        const val HTTP_SERVER_ERROR = 500
    }
}
