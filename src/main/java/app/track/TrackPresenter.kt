/*
 * Contract for a track screen presenter: it attaches to a view with a context, receives lifecycle
 * callbacks, and handles user actions.
 */
package app.track

import android.content.Context

import net.solnoto.core.model.Track

interface TrackPresenter {
    fun attachView(view: TrackView, context: Context)
    fun detachView()
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()

    fun onDestroy()

    fun onTrackClick(selectedTrack: Track)

    fun onFavoriteClick()

    fun onDeleteClick()

    fun onRefresh()

    fun requestPermissions(context: Context)

}
