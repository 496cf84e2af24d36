package com.app.livesets.model

import android.os.Parcelable
import com.app.liveset.model.LiveSetIdRequest
import kotlinx.parcelize.Parcelize

/**
 * A live set as the API gives it: its id, name and cover. Its "status" tells whether it is still
 * running (an [ActiveLiveSet]) or over with its tracks published (a [PublishedLiveSet]); see
 * LiveSetDeserializer.
 */
abstract class LiveSet : Parcelable {
    abstract val id: Long
    abstract val name: String
    abstract val imageUrl: String?

    val idRequest: LiveSetIdRequest
        get() = LiveSetIdRequest(id)

    /** 1: active live set, 2: published live set. */
    abstract fun type(): Int
}

/**
 * A live set that is running: listeners vote, propose tracks and chat over its event socket at
 * [socketUrl].
 */
@Parcelize
class ActiveLiveSet(
    override val id: Long,
    override val name: String,
    override val imageUrl: String?,
    val socketUrl: String?
) : LiveSet() {
    override fun type() = 1

    fun getRequest(): LiveSetIdRequest = idRequest

    fun getTitle(): String = name
}

/** A live set that is over; its tracks can be listed and downloaded. */
@Parcelize
class PublishedLiveSet(
    override val id: Long,
    override val name: String,
    override val imageUrl: String?
) : LiveSet() {
    override fun type() = 2
}
