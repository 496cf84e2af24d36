package audioad

import android.app.Activity
import app.ads3.AdPlayer
import player.AudioPlayer

/**
 * Plays the audio ads of the given ad player: a skip asks it to show its ad, the ad screen binds the
 * playing ad to itself and closes when it completes.
 */
class AudioAdInteractorImpl(private val adPlayer: AdPlayer) : AudioAdInteractor {

    override fun getAdPlayer(): AdPlayer = adPlayer

    override fun audioPlayer(): AudioPlayer = object : AudioPlayer {
        override fun isPlaying(): Boolean = adPlayer.isPlaying()

        override fun bind(activity: Activity) = adPlayer.play(activity)

        override fun addListener(listener: AudioPlayer.AudioPlayerListener) {
            adPlayer.loadAd(object : AdPlayer.AdCompleteListener {
                override fun onCompleted() = listener.onAdFinished()
            })
        }
    }

    override fun playAd(listener: AudioAdInteractor.AudioAdListener) {
        // A player with no ad ready reports completion at once, so the skip goes on.
        adPlayer.showAd(object : AdPlayer.AdCompleteListener {
            override fun onCompleted() = listener.onAdCompleted()
        })
        if (adPlayer.isPlaying()) {
            listener.onAdReady(adPlayer)
        }
    }

    override fun preload() {
        // As the audio ad handler does: an idle player is asked to get its next ad.
        if (adPlayer.isLoaded()) {
            adPlayer.stop()
        }
    }
}
