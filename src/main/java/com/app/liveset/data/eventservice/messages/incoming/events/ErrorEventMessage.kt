package com.app.liveset.data.eventservice.messages.incoming.events

/**
 * The server refused the user's last proposal, message or vote ("type": "error"); the code tells
 * why (see ActiveLiveSetActivity.showProposeError).
 */
class ErrorEventMessage(val code: Int) : EventMessage()
