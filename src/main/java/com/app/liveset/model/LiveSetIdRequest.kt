package com.app.liveset.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Asks for one live set by its id. Its string form is the id alone, which the screens use in their
 * download keys ("live_" + request).
 */
@Parcelize
data class LiveSetIdRequest(val id: Long) : Parcelable {
    override fun toString(): String = id.toString()
}
