package com.app.liveset.data.eventservice.messages.incoming.events

/**
 * An event the live set's socket sends. Each comes as {"type": ..., "blob": "<JSON text>"}, the
 * shape of the outgoing messages.
 */
abstract class EventMessage
