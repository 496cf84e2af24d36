package com.app.events.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands the events the screens post to whoever observes them.
 */
object EventBus {
    private val events = PublishSubject.create<Any>()

    fun post(event: Any) = events.onNext(event)

    fun observe(): Observable<Any> = events
}
