package com.app.liveset.data.cache

import com.app.liveset.data.eventservice.messages.incoming.events.TextEventMessage

/**
 * The live set's chat, oldest first.
 */
class MessagesStore {
    private val messages = ArrayList<TextEventMessage>()

    @Synchronized
    fun set(messages: List<TextEventMessage>) {
        this.messages.clear()
        this.messages.addAll(messages)
    }

    @Synchronized
    fun add(message: TextEventMessage) {
        messages.add(message)
    }

    @Synchronized
    fun all(): List<TextEventMessage> = ArrayList(messages)
}
