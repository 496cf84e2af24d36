package ti

import android.view.View
import io.reactivex.rxjava3.core.Observable

/**
 * The clicks of this view as an RxJava 3 stream: it takes the view's click listener while
 * subscribed and gives it up on dispose.
 */
fun View.clicks(): Observable<Unit> = Observable.create { emitter ->
    setOnClickListener { emitter.onNext(Unit) }
    emitter.setCancellable { setOnClickListener(null) }
}
