/*
 * Contract for loading, showing and stopping ads. Its nested listeners have default bodies, so
 * callers override only the callbacks they need.
 */
package app.ads3

import android.app.Activity

interface AdPlayer {

    interface AdCompleteListener {

        /**
         * The default just forwards to onCompleted, so an implementer only has to write
         * onCompleted.
         */
        fun onComplete() {
            onCompleted()
        }

        fun onCompleted()
    }

    interface AdPlayerListener {

        fun onAdStarted(){}

        fun onAdPaused(){}

        fun onAdFinished(){}
    }

    fun loadAd(onAdLoadedListener: AdCompleteListener)

    fun canPlayAd(): Boolean

    fun isLoaded(): Boolean

    fun isPlaying() : Boolean

    fun showAd(listener: AdCompleteListener)

    fun play(activity: Activity)

    fun stop()

    /**
     * States an ad player can be in.
     */
    enum class PlaybackState {
        NOT_LOADED,
        READY,
        LOADING_AD,
        PLAYING_AD
    }
}
