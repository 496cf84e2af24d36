package com.app.liveset.data.eventservice.messages.incoming.events.track

import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage

/**
 * An event about one track of the live set ("type": "service").
 */
abstract class TrackEventMessage(val trackId: Long) : EventMessage()
