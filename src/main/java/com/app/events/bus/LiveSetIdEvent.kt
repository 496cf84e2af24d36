package com.app.events.bus

import com.app.liveset.model.LiveSetIdRequest

/**
 * Tells that the live set with this id is on screen.
 */
data class LiveSetIdEvent(val request: LiveSetIdRequest)
