package com.app.liveset.ui

import app.personinfo.PersonInfoInteractor
import app.profile.PersonInfo
import com.app.liveset.data.eventservice.EventService
import com.app.liveset.data.eventservice.messages.incoming.events.ErrorEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackEventMessage
import com.app.liveset.domain.LiveSetInteractor
import com.app.liveset.model.LiveSetTrack
import com.app.liveset.model.LiveSetVote
import com.app.liveset.model.TrackVote
import com.app.liveset.ui.votes.proposal.ProposalRequest
import com.app.livesets.model.ActiveLiveSet
import com.app.livesets.model.PublishedLiveSet
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Runs a live set's screen: loads its tracks and chat, keeps the event socket open while the screen
 * is started and passes on what it sends, and sends the user's votes, proposals and messages.
 */
class ActiveLiveSetPresenter(
    private val liveSet: ActiveLiveSet,
    private val interactor: LiveSetInteractor,
    private val personInfo: PersonInfoInteractor
) {

    interface LiveSetView {
        fun showTracks(tracks: List<LiveSetTrack>)
        fun loadTracks()
        fun showVotes(votes: List<LiveSetVote>)
        fun showProposeError(error: Int)
        fun onVoteLater()
        fun onMessageLater()
        fun onProposeLater()
        fun onMessageReceived(event: EventMessage)
        fun onTrackMessageReceived(event: TrackEventMessage)
        fun onConnected()
        fun onDisconnected()
        fun onReconnecting()
        fun onReconnectFailed()
        fun showLiveSetLink(liveSet: ActiveLiveSet)
        fun showProblemView()
        fun showLoginPrompt()
        fun onLoadingMessages()
        fun onRetryRequested()
        fun bindRetryActions()
        fun openRecentSection()
        fun openHomeSection()
        fun onConnectionStateChanged(liveSet: ActiveLiveSet, state: Int)
        fun showTrackAlreadyProposed()
    }

    private val repository = interactor.repository
    private val disposables = CompositeDisposable()
    private var view: LiveSetView? = null
    private var connectionState = 1
    private var loginSuggested = false

    fun attach(view: LiveSetView) {
        this.view = view
        disposables.add(repository.states().observeOn(AndroidSchedulers.mainThread()).subscribe(::onState))
        disposables.add(repository.events().observeOn(AndroidSchedulers.mainThread()).subscribe(::onEvent))
        // A guest is asked once to sign in; the set stays open to them either way.
        if (!loginSuggested && personInfo.getPersonInfo() === PersonInfo.getEmpty()) {
            loginSuggested = true
            view.showLoginPrompt()
        }
        view.openRecentSection()
        view.loadTracks()
        repository.connect()
    }

    fun detach() {
        disposables.clear()
        repository.disconnect()
        view = null
    }

    fun getState(): ActiveLiveSetState = ActiveLiveSetState(connectionState)

    /** Connects again and loads the set again. */
    fun refresh() {
        view?.openRecentSection()
        repository.connect()
        fetch()
    }

    /** Loads the tracks with their votes, then the chat. */
    fun fetch() {
        view?.onLoadingMessages()
        disposables.add(repository.loadTracks()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showContent() }, ::onLoadError))
        disposables.add(repository.loadMessages()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ messages -> messages.forEach { view?.onMessageReceived(it) } }, { }))
    }

    private fun showContent() {
        val view = view ?: return
        view.showTracks(repository.tracks())
        view.showVotes(repository.votes())
        view.openHomeSection()
    }

    /**
     * An app the server no longer serves (426) is asked to update, a user the live sets are
     * closed to (403) is offered the other music; any other failure can be retried.
     */
    private fun onLoadError(error: Throwable) {
        val view = view ?: return
        when ((error as? HttpException)?.code()) {
            426 -> view.onRetryRequested()
            403 -> view.bindRetryActions()
            else -> view.showProblemView()
        }
    }

    private fun onState(state: Int) {
        val view = view ?: return
        when (state) {
            EventService.CONNECTED -> {
                setConnectionState(view, 0)
                view.onConnected()
            }
            EventService.DISCONNECTED -> {
                setConnectionState(view, 1)
                view.onDisconnected()
            }
            EventService.RECONNECTING -> {
                setConnectionState(view, 1)
                view.onReconnecting()
            }
            EventService.FAILED -> {
                setConnectionState(view, 2)
                checkEnded()
            }
        }
    }

    private fun setConnectionState(view: LiveSetView, state: Int) {
        connectionState = state
        view.onConnectionStateChanged(liveSet, state)
    }

    /** A set that ended while the connection was lost links to its published tracks. */
    private fun checkEnded() {
        disposables.add(repository.loadLiveSet()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ set ->
                if (set is PublishedLiveSet) view?.showLiveSetLink(liveSet) else view?.onReconnectFailed()
            }, { view?.onReconnectFailed() }))
    }

    private fun onEvent(event: EventMessage) {
        val view = view ?: return
        when (event) {
            is ErrorEventMessage -> view.showProposeError(event.code)
            is TrackEventMessage -> view.onTrackMessageReceived(event)
            else -> view.onMessageReceived(event)
        }
    }

    /** A vote for the track. */
    fun vote(trackId: Long) {
        updateTrackVote(repository.myVote(trackId), true)
    }

    /** Votes for (true) or against the track; the new counts come with the socket's event. */
    fun updateTrackVote(trackVote: TrackVote, vote: Boolean) {
        val view = view ?: return
        when {
            !interactor.isOnline() -> view.onVoteLater()
            trackVote.vote == (if (vote) 1 else -1) -> view.showProposeError(ALREADY_VOTED)
            !repository.vote(trackVote.trackId, vote) -> view.onVoteLater()
        }
    }

    /** Sends a chat message, and proposes the request's track when there is one. */
    fun sendMessage(text: String, request: ProposalRequest?) {
        val view = view ?: return
        if (!interactor.isOnline() || !repository.sendText(text)) {
            view.onMessageLater()
        }
        request?.let(::proposeTrack)
    }

    fun proposeTrack(request: ProposalRequest) {
        val view = view ?: return
        if (!interactor.isOnline()) {
            view.onProposeLater()
            return
        }
        disposables.add(interactor.propose(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                when (result) {
                    LiveSetInteractor.ALREADY_PROPOSED -> this.view?.showTrackAlreadyProposed()
                    LiveSetInteractor.NOT_FOUND -> this.view?.showProposeError(PROPOSE_FAILED)
                    LiveSetInteractor.NOT_SENT -> this.view?.onProposeLater()
                }
            }, { this.view?.showProposeError(PROPOSE_FAILED) }))
    }

    private companion object {
        const val PROPOSE_FAILED = 2
        const val ALREADY_VOTED = 8
    }
}
