/*
 * Drives a music set detail screen: it loads a set by URL or by id, shows its paged tracks, and
 * downloads the tracks into a playlist built from the set. attachView must come first, because
 * most steps read the view through a lazily captured reference and launch work in its
 * lifecycleScope. Loading runs startLoadData, then loadData, then loadCurrentList, which stores
 * the set, its playlist id and a page loader in currentList. Collecting observeState then pushes
 * pages to the view, and loadNextPage and play clicks reuse the same loader. Downloading runs
 * download, then downloadTracks, then observePlaylistTracks (which creates the playlist when
 * needed), then onPlaylistReady, which queues tracks with DownloadService and registers a callback
 * keyed by the set id.
 */
package musicset.detail

import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.track.click.DownloadTrackClickListener
import app.track.click.PlayTrackClickListener
import com.app.download.DownloadService
import app.common.DispatcherScope
import constraints.TrackConstraintHelper
import db.BackupManager2
import app.download.DownloadManager
import app.domain.interactors.BillingStatusChecker
import app.outcome.ErrorMapper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import musicset.source.MusicSetUrlIdSource
import net.solnoto.core.model.Track
import net.solnoto.core.model.Track.DownloadState
import net.solnoto.feature.music_set.api.MusicSet
import app.pagination.PageLoader
import app.pagination.toPaginationList
import app.playback.Analytics
import app.playback.OfflinePlaylist
import app.playback.PlaylistRecord
import app.playlist3.PlaylistFromMusicSet
import playqueue.ChangePlayQueueUseCase
import resource.toPagedResult
import app.track2.ITrackRepository
import response.ErrorResponse2
import app.result.PagedResult
import share.ShareHandler

/**
 * Implements CoroutineScope through DispatcherScope, but every launch here goes through the view's
 * lifecycleScope, so that work ends with the view's lifecycle as well as through detachView.
 */
internal class MusicSetDetailPresenter2(
    private val backupManager: BackupManager2,
    private val getMusicSetDetailUseCase: MusicSetUrlIdSource,
    private val playlistInteractor: PlaylistFromMusicSet,
    private val trackConstraintHelper: TrackConstraintHelper,
    private val checkPremiumUseCase: BillingStatusChecker,
    private val trackRepository: ITrackRepository,
    private val changePlayQueueUseCase: ChangePlayQueueUseCase,
    private val clickOnTrackToPlayOrPauseUseCase: PlayTrackClickListener,
    private val clickDownloadTrackUseCase: DownloadTrackClickListener
) : MusicSetDetailPresenter, CoroutineScope {

    /**
     * Set by attachView and cleared by detachView; only onTrackPlayPauseClicked reads it directly,
     * so only that method becomes a no-op after a detach, while getViewLazy keeps returning the
     * first view.
     */
    private var view: MusicSetDetailView? = null
    private var musicSet: MusicSet? = null
    private var musicSetUrl: String? = null
    /**
     * Holds the result of the last load: its data is the page loader used by the collector,
     * loadNextPage and play clicks; reload nulls it so loadNextPage starts a new load instead of
     * paging.
     */
    private var currentList: PagedResult<PageLoader<Track>>? = null
    private var collectJob: Job? = null
    private var loadDataJob: Job? = null
    private var pendingJob: Job? = null
    private var downloadJob: Job? = null
    private var context: Context? = null

    private val scopeHolder = DispatcherScope()
    override val coroutineContext: CoroutineContext get() = scopeHolder.coroutineContext

    // The view is captured on first access and kept afterwards.
    private val viewLazy = lazy { view as MusicSetDetailView }
    /**
     * Must not be read before attachView: casting a null view throws, and Kotlin's lazy retries
     * its initializer on the next read after a failure.
     */
    private val getViewLazy: MusicSetDetailView get() = viewLazy.value

    private var musicSetId = -1L
    /**
     * -1 means no playlist is known; observePlaylistTracks and deleteMusicSet test for a value
     * above 0 to tell whether the playlist exists.
     */
    private var currentPlaylistId: Long = -1
    private val compositeDisposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
    private val downloadReceiverListener = DownloadManager.DownloadCallback { onReceiverRefresh(it) }

    /**
     * Every result the callback receives removes it, whatever refreshed holds, so each
     * registration hears about one result.
     */
    private fun onReceiverRefresh(refreshed: Boolean) {
        unregisterDownloadReceiver()
    }

    // Creates the playlist for the music set when it does not exist yet.
    private fun observePlaylistTracks(): io.reactivex.rxjava3.core.Completable {
        val appearedTracksByPlaylistId = if (currentPlaylistId > 0) {
            playlistInteractor.getTrackIds(currentPlaylistId)
        } else {
            musicSet?.let { musicSet ->
                val newPlaylist = PlaylistRecord.create(musicSet.id.toString(), musicSet.title, musicSet.coverUrl)
                newPlaylist.smallImageUrl = musicSet.hqCoverUrl
                currentPlaylistId = playlistInteractor.createPlaylist(newPlaylist)
            }
            // A newly created playlist has no earlier track ids, so null is passed on.
            null
        }
        Analytics.logEvent(OfflinePlaylist(musicSetId))
        // onErrorComplete turns a failure into normal completion, so downloadTracks still reaches
        // onPlaylistReady; completion is delivered on the main thread.
        return playlistInteractor.observePlaylistTracks(currentPlaylistId, getViewLazy.getTracks(), appearedTracksByPlaylistId)
            .onErrorComplete()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
    }

    private fun downloadTracks(trackCollection: Set<Track>) {
        val filteredTracks = filterNotDownloaded(trackCollection)
        if (filteredTracks.isNotEmpty()) {
            // Only this subscription goes into compositeDisposable, so deleteMusicSet can drop it
            // before any download starts.
            val disposable = observePlaylistTracks().subscribe { onPlaylistReady(filteredTracks) }
            compositeDisposable.add(disposable)
        } else {
            // Example: with 10 tracks in the view, all 10 unfinished and none passing the check,
            // the sizes match and downloads show as disabled; with 5 unfinished, 5 differs from 10
            // and showDownloadYet is used.
            if (trackCollection.size == getViewLazy.getTracks().size) {
                getViewLazy.showDownloadDisabled()
            } else {
                getViewLazy.showDownloadYet()
            }
            observePlaylistTracks().subscribe()
        }
    }

    private fun onPlaylistReady(filteredTracks: Set<Track>) {
        val musicSet = musicSet ?: return
        startDownloadSet(filteredTracks)
        registerDownloadReceiver(musicSet.id)
    }

    // Keeps only the tracks the constraint helper allows to download.
    private fun filterNotDownloaded(trackCollection: Set<Track>) = trackCollection.filterTo(LinkedHashSet(trackCollection.size)) { track ->
        trackConstraintHelper.check(track) == 1
    }

    /**
     * Example: 10 view tracks, 4 READY and 1 QUEUED_FOR_DOWNLOAD, give a set of 5, kept in view
     * order.
     */
    private fun collectUnloadedTracks() = getViewLazy.getTracks().filterNotTo(LinkedHashSet(getViewLazy.getTracks().size)) { track ->
        isTrackDownloaded(track)
    }

    /**
     * A queued track counts as downloaded, so download() does not queue it a second time.
     */
    private fun isTrackDownloaded(track: Track) = track.downloadState == DownloadState.READY ||
            track.downloadState == DownloadState.QUEUED_FOR_DOWNLOAD

    private fun isNotFoundError(it: Throwable) = it is ErrorResponse2 && it.statusCode == 404

    private suspend fun loadData() {
        try {
            getViewLazy.showProgress()
            getViewLazy.hideEmptyContainer()
            currentList = loadCurrentList()
            // A response without data is reported as not found (a 404 among them); a failed request
            // reports its error.
            val loadObserver = currentList?.data ?: throw (currentList?.error?.let(ErrorMapper::map) ?: ErrorResponse2(404))
            collectJob?.cancel()
            // The earlier collector is cancelled so only the newest page loader feeds the view;
            // empty lists are skipped, and each non-empty list goes to updateTracks.
            collectJob = getViewLazy.lifecycleScope.launch {
                loadObserver.observeState()
                    .flowOn(Dispatchers.IO)
                    .collect {
                        if (it.isNotEmpty() && isActive) {
                            getViewLazy.onPageLoaded()
                            getViewLazy.updateTracks(it)
                        }
                    }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a replaced load stops instead of showing an error.
            throw e
        } catch (e: Exception) {
            showLoadError(e)
        } finally {
            // A cancelled load leaves the progress indicator alone, because a newer load started
            // by startLoadData may be showing it.
            if (currentCoroutineContext().isActive) getViewLazy.hideProgress()
        }
    }

    /**
     * When both a URL and an id are stored, the URL is used.
     */
    private suspend fun loadCurrentList() =
        when (val urlSafe = musicSetUrl) {
            null -> setupCurrentListById()
            else -> setupCurrentListByUrl(urlSafe)
        }

    private suspend fun setupCurrentListById(): PagedResult<PageLoader<Track>> {
        val result = getMusicSetDetailUseCase.getMusicSetById(musicSetId.toString()).toPagedResult()
        result.data?.let { getViewLazy.showMusicSet(it) }
        musicSet = result.data
        musicSet?.let { saveMusicSetPlaylistId(it) }
        // A set with no tracks yields null data, and loadData turns that into a 404 unless an
        // error is present.
        val paged = result.data?.tracks?.let { tracks -> tracks.toPaginationList() }
        return PagedResult(paged, result.message, result.error)
    }

    private suspend fun setupCurrentListByUrl(urlSafe: String): PagedResult<PageLoader<Track>> {
        val result = getMusicSetDetailUseCase.getMusicSetByUrl(urlSafe).toPagedResult()
        result.data?.let { getViewLazy.showMusicSet(it) }
        musicSet = result.data
        musicSet?.let {
            // The loaded set's id replaces musicSetId, so analytics and unregisterDownloadReceiver
            // build the same key that registerDownloadReceiver used.
            setMusicSetId(it.id.toLong())
            saveMusicSetPlaylistId(it)
        }
        val paged = result.data?.tracks?.let { tracks -> tracks.toPaginationList() }
        return PagedResult(paged, result.message, result.error)
    }

    private fun showLoadError(it: Throwable) {
        when {
            isNotFoundError(it) -> getViewLazy.showNotFound()
            else -> getViewLazy.updateConnectionState()
        }
    }

    /**
     * Replacing downloadJob cancels an earlier batch that is still queueing; the context is read
     * only when the job runs, so a detach before then queues nothing.
     */
    private fun startDownloadSet(tracks: Set<Track>) {
        downloadJob?.cancel()
        downloadJob = getViewLazy.lifecycleScope.launch {
            val context = context ?: return@launch
            tracks.forEach { track ->
                track.downloadState = DownloadState.QUEUED_FOR_DOWNLOAD
                trackRepository.countTrackInPlaylists(track)
                DownloadService.enqueue(context, track, Analytics.source(), checkPremiumUseCase.isBillingAvailable())
            }
        }
    }

    private fun registerDownloadReceiver(musicSetId: Long) {
        val context = context ?: return
        val downloader = DownloadManager.getInstance(context)
        // The callback is keyed by the set id as a string; unregisterDownloadReceiver removes it
        // with the string form of musicSetId.
        downloader.addCallback(downloadReceiverListener, musicSetId.toString())
        DownloadService.registerReceiver(context, downloader.resultReceiver)
    }

    private fun unregisterDownloadReceiver() {
        // Skipped while DownloadManager.isCreated() is false, so getInstance is called here only
        // once a manager exists.
        if (DownloadManager.isCreated()) {
            val context = context ?: return
            val downloader = DownloadManager.getInstance(context)
            downloader.removeCallback(musicSetId.toString())
        }
    }

    override fun downloadTrack(track: Track, withCounter: Boolean) {
        clickDownloadTrackUseCase.clickedOnDownloadTrack(track, withCounter, Analytics.source())
    }

    override fun detachView() {
        view = null
        context = null
        collectJob?.cancel()
        loadDataJob?.cancel()
        pendingJob?.cancel()
        downloadJob?.cancel()
    }

    override fun onTrackPlayPauseClicked(track: Track, position: Int) {
        view?.lifecycleScope?.launch {
            val loadObserver = currentList?.data ?: return@launch
            // The play queue is first switched to the loaded set's page loader, and the play or
            // pause click runs in the callback afterwards.
            changePlayQueueUseCase.changePlayQueue(loadObserver) { playClickCompleteAction ->
                clickOnTrackToPlayOrPauseUseCase.clickedOnPlayTrack(track, position)
            }
        }
    }

    private fun saveMusicSetPlaylistId(musicSet: MusicSet) {
        currentPlaylistId = playlistInteractor.getPlaylistId(musicSet.id.toString())
    }

    // Cancels the downloads of tracks that are still queued or have failed.
    private fun resumeFailedDownloads() {
        val context = context ?: return
        val musicSet = musicSet ?: return
        musicSet.tracks?.forEach { track ->
            if (track.downloadState == DownloadState.QUEUED_FOR_DOWNLOAD || track.downloadState == DownloadState.FAILED_LAST_DOWNLOAD) {
                DownloadService.cancel(context, track)
            }
        }
    }

    override fun deleteMusicSet(deletePlaylist: Boolean) {
        unregisterDownloadReceiver()
        if (deletePlaylist && currentPlaylistId > 0) {
            // Clearing the disposables drops any pending playlist observation, so onPlaylistReady
            // cannot start downloads for the deleted playlist.
            compositeDisposable.clear()
            playlistInteractor.deletePlaylist(currentPlaylistId)
            // Resetting to -1 makes the next download create a fresh playlist.
            currentPlaylistId = -1
        }
        resumeFailedDownloads()
    }

    override fun download() {
        val unloadedTracks = collectUnloadedTracks()
        if (unloadedTracks.isEmpty()) {
            getViewLazy.showDownloadYet()
        } else {
            downloadTracks(unloadedTracks)
        }
        // The backup runs after every download request, including one with nothing to queue.
        backupManager.backup()
    }

    override fun attachView(view: MusicSetDetailView, context: Context) {
        this.context = context
        this.view = view
    }

    override fun setMusicSetId(id: Long) {
        musicSetId = id
    }

    override fun reload() {
        currentList = null
        startLoadData()
    }

    override fun shareMusicSet(context: Context) {
        musicSet?.let { musicSet -> ShareHandler().share(musicSet, context) }
    }

    override fun startLoadData() {
        loadDataJob?.cancel()
        // Cancelling the old job first keeps a single load running, and the cancelled load skips
        // hideProgress in its finally block.
        loadDataJob = getViewLazy.lifecycleScope.launch { loadData() }
    }

    override fun setMusicSetUrl(musicSetUrl: String?) {
        this.musicSetUrl = musicSetUrl
    }

    override fun getMusicSet(): MusicSet? {
        return musicSet
    }

    override fun loadById(id: Long) {
        // The URL is dropped so loadCurrentList loads by this id.
        setMusicSetUrl(null)
        setMusicSetId(id)
        startLoadData()
    }

    override fun loadByUrl(musicSetUrl: String?) {
        setMusicSetUrl(musicSetUrl)
        startLoadData()
    }

    override fun loadNextPage() {
        val pageLoader = currentList?.data
        if (pageLoader == null) {
            // Nothing has loaded (or the load failed): the set is loaded again, unless a load runs.
            if (loadDataJob?.isActive != true) startLoadData()
            return
        }
        // When there are no more pages, or a page is already loading, the call does nothing, so
        // repeated requests start at most one loadMore at a time.
        if (!pageLoader.hasMore() || pendingJob?.isActive == true) return
        // The new page reaches the view through the collector of observeState.
        pendingJob = getViewLazy.lifecycleScope.launch { pageLoader.loadMore() }
    }

    companion object

}
