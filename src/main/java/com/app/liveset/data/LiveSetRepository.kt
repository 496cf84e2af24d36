package com.app.liveset.data

import app.personinfo.PersonInfoInteractor
import com.app.liveset.data.cache.MessagesStore
import com.app.liveset.data.cache.TracksStore
import com.app.liveset.data.cache.VotesStore
import com.app.liveset.data.eventservice.EventService
import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.TextEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackProposeEventMessage
import com.app.liveset.data.eventservice.messages.incoming.events.track.TrackVoteEventMessage
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTextMessage
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTrackProposeMessage
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingTrackVoteMessage
import com.app.liveset.data.remote.LiveSetRemoteApi
import com.app.liveset.data.remote.LiveSetRemoteClient
import com.app.liveset.data.remote.LiveSetTracksRemote
import com.app.liveset.model.LiveSetTrack
import com.app.liveset.model.LiveSetVote
import com.app.liveset.model.TrackVote
import com.app.livesets.model.ActiveLiveSet
import com.app.livesets.model.LiveSet
import io.reactivex.Observable
import io.reactivex.Single

/**
 * One running live set: its tracks, votes and chat as the API gave them and the socket's events
 * changed them since, and what the user sends to it.
 */
class LiveSetRepository(
    private val liveSet: ActiveLiveSet,
    private val api: LiveSetRemoteApi,
    private val client: LiveSetRemoteClient,
    private val eventService: EventService,
    private val tracksStore: TracksStore,
    private val votesStore: VotesStore,
    private val personRepository: PersonRepository,
    private val tracksRemote: LiveSetTracksRemote,
    private val messagesStore: MessagesStore,
    private val personInfo: PersonInfoInteractor
) {

    fun isLoggedIn(): Boolean = personRepository.isLoggedIn()

    fun loadTracks(): Single<List<LiveSetTrack>> = tracksRemote.getTracks(liveSet.getRequest()).doOnSuccess { tracks ->
        tracksStore.set(tracks)
        tracks.forEach { votesStore.put(TrackVote(it.track.trackId, it.myVote)) }
    }

    fun loadMessages(): Single<List<TextEventMessage>> = api.getMessages(liveSet).doOnSuccess(messagesStore::set)

    /** The live set as the API gives it now: a set that ended comes back published. */
    fun loadLiveSet(): Single<LiveSet> = client.getLiveSet(liveSet.getRequest())

    fun connect() = eventService.connect(api.eventsRequest(liveSet))

    fun disconnect() = eventService.disconnect()

    fun states(): Observable<Int> = eventService.states()

    fun events(): Observable<EventMessage> = eventService.events().doOnNext(::store)

    private fun store(event: EventMessage) {
        when (event) {
            is TrackVoteEventMessage -> {
                tracksStore.updateVotes(event.trackId, event.positiveVotes, event.negativeVotes)
                // A vote the person cast elsewhere (another device) is theirs here too.
                if (isLoggedIn() && event.userId == personInfo.getPersonInfo().id) {
                    votesStore.put(TrackVote(event.trackId, if (event.isPositive) 1 else -1))
                }
            }
            is TrackProposeEventMessage -> tracksStore.add(event.track)
            is TextEventMessage -> messagesStore.add(event)
        }
    }

    fun tracks(): List<LiveSetTrack> = tracksStore.all()

    /** The tracks with their votes, the best voted first. */
    fun votes(): List<LiveSetVote> = tracksStore.all()
        .map { LiveSetVote(it.track, it.positiveVotes, it.negativeVotes, votesStore.get(it.track.trackId).vote) }
        .sortedByDescending { it.positiveVotes - it.negativeVotes }

    fun messages(): List<TextEventMessage> = messagesStore.all()

    fun myVote(trackId: Long): TrackVote = votesStore.get(trackId)

    fun isInSet(trackId: Long): Boolean = tracksStore.find(trackId) != null

    fun vote(trackId: Long, positive: Boolean): Boolean =
        eventService.send(OutgoingTrackVoteMessage(trackId, positive)).also { sent ->
            if (sent) votesStore.put(TrackVote(trackId, if (positive) 1 else -1))
        }

    fun propose(trackId: Long): Boolean = eventService.send(OutgoingTrackProposeMessage(trackId))

    fun sendText(text: String): Boolean = eventService.send(OutgoingTextMessage(text))
}
