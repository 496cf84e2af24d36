/*
 * Wraps a single ad player, handing it out and stopping it on request.
 */
package app.ads.audio

import app.ads3.AdPlayer

internal class AudioAdHandlerImpl(
	private var audioAdSource: AdPlayer
): AudioAdHandler {

	override fun getAudioAdSource() = audioAdSource

	override fun stopIfPlaying() {
		// stop is called only when isLoaded reports true.
		if(audioAdSource.isLoaded()) {
			audioAdSource.stop()
		}
	}
}
