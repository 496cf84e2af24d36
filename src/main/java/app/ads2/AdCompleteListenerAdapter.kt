/*
 * Forwards AdPlayer listener events to one AdCompleteListener: onAdStarted calls onCompleted and
 * onAdFinished calls onComplete.
 */
package app.ads2

import app.ads3.AdPlayer

class AdCompleteListenerAdapter(private val adCompleteListener: AdPlayer.AdCompleteListener): AdPlayer.AdPlayerListener {
    override fun onAdStarted() {
        adCompleteListener.onCompleted()
    }

    override fun onAdFinished() {
        adCompleteListener.onComplete()
    }
}
