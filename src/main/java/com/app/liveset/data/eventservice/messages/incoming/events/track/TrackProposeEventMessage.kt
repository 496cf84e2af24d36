package com.app.liveset.data.eventservice.messages.incoming.events.track

import com.app.liveset.data.eventservice.messages.ProposedTrackMetadata
import com.app.liveset.model.LiveSetTrack

/**
 * A listener proposed a track ("trackPropose"); it joins the live set's tracks.
 */
class TrackProposeEventMessage(val track: LiveSetTrack, val metadata: ProposedTrackMetadata?) :
    TrackEventMessage(track.track.trackId)
