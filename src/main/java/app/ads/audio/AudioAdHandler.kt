/*
 * Hands out the audio ad player and offers a way to stop it.
 */
package app.ads.audio

import app.ads3.AdPlayer

interface AudioAdHandler {
	fun getAudioAdSource(): AdPlayer

	fun stopIfPlaying()
}
