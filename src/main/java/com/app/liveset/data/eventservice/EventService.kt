package com.app.liveset.data.eventservice

import com.app.liveset.data.eventservice.messages.incoming.events.EventMessage
import com.app.liveset.data.eventservice.messages.outmessage.OutgoingMessage
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import java.util.concurrent.TimeUnit

/**
 * The live set's event socket. [events] gives what the server sends, [states] how the connection
 * stands: a connection that is lost (not closed by [disconnect]) is reported, then tried again
 * [RETRIES] times, a second apart; when none of them connects the connection has failed until
 * [connect] is called again.
 */
class EventService(
    private val factory: EventServiceFactory,
    private val converter: EventMessageConverter,
    private val client: OkHttpClient
) {

    private val events = PublishSubject.create<EventMessage>()
    private val states = PublishSubject.create<Int>()

    private var request: Request? = null
    private var socket: WebSocket? = null
    private var attempts = 0
    private var connected = false

    fun events(): Observable<EventMessage> = events

    fun states(): Observable<Int> = states

    @Synchronized
    fun connect(request: Request) {
        socket?.cancel()
        connected = false
        this.request = request
        attempts = 0
        open(request)
    }

    /** Sends the message; false when there is no open connection. */
    @Synchronized
    fun send(message: OutgoingMessage): Boolean {
        val current = socket ?: return false
        return connected && current.send(converter.toJson(message))
    }

    @Synchronized
    fun disconnect() {
        request = null
        connected = false
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
    }

    private fun open(request: Request) {
        val callback = object : EventServiceFactory.Callback {
            override fun onOpen(socket: WebSocket) = opened(socket)

            override fun onMessage(message: EventMessage) = events.onNext(message)

            override fun onLost(socket: WebSocket) = lost(socket)
        }
        socket = client.newWebSocket(request, factory.create(callback))
    }

    @Synchronized
    private fun opened(opened: WebSocket) {
        if (opened !== socket) return
        attempts = 0
        connected = true
        states.onNext(CONNECTED)
    }

    @Synchronized
    private fun lost(lost: WebSocket) {
        if (lost !== socket) return
        socket = null
        val request = request ?: return
        if (connected) {
            connected = false
            states.onNext(DISCONNECTED)
        }
        if (attempts >= RETRIES) {
            states.onNext(FAILED)
            return
        }
        attempts++
        states.onNext(RECONNECTING)
        Completable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS).subscribe { retry(request) }
    }

    @Synchronized
    private fun retry(request: Request) {
        // A disconnect or a new connect in the meantime ends this retry.
        if (this.request === request && socket == null) {
            open(request)
        }
    }

    companion object {
        const val CONNECTED = 0
        const val RECONNECTING = 1
        const val FAILED = 2
        const val DISCONNECTED = 3

        private const val RETRIES = 2
        private const val RETRY_DELAY_MS = 1000L
        private const val NORMAL_CLOSURE = 1000
    }
}
