package com.app.liveset.data.eventservice.messages.incoming.events

/**
 * A chat message of a listener ("type": "message").
 */
class TextEventMessage(val userId: Long, val userName: String, val text: String) : EventMessage()
