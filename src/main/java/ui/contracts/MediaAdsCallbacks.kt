package ui.contracts

import android.support.v4.media.session.MediaSessionCompat

interface MediaAdsCallbacks {
    /***** Set session to advertisement controller */
    fun setMediaSession(mediaSession: MediaSessionCompat?)

    /**
     * Callbacks are registered, not invoked; the controller decides when they run.
     */
    fun onAdStarted(callback: () -> Unit)

    /**** Register a callback to run after ad complete. */
    fun onAfterAdComplete(afterAdComplete: () -> Unit)

    fun onAdClosed(callback: () -> Unit)
}
