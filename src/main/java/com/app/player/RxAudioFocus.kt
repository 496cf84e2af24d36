package com.app.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import androidx.annotation.RequiresApi
import io.reactivex.Observable

/**
 * Requests audio focus when subscribed to and gives it up when disposed. The observable first
 * emits the requested gain if the request is granted (AUDIOFOCUS_REQUEST_FAILED if it is refused),
 * then every focus change the system reports.
 */
class RxAudioFocus(context: Context) {

    private val audioManager =
        context.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @RequiresApi(26)
    fun requestFocus26(usage: Int, contentType: Int, focusGain: Int): Observable<Int> {
        return Observable.create { emitter ->
            val listener = AudioManager.OnAudioFocusChangeListener { emitter.onNext(it) }
            val request = AudioFocusRequest.Builder(focusGain)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(usage)
                        .setContentType(contentType)
                        .build()
                )
                .setOnAudioFocusChangeListener(listener)
                .build()
            emitter.setCancellable { audioManager.abandonAudioFocusRequest(request) }
            emitter.onNext(grantedOrFailed(audioManager.requestAudioFocus(request), focusGain))
        }
    }

    @Suppress("DEPRECATION")
    fun requestFocus(streamType: Int, focusGain: Int): Observable<Int> {
        return Observable.create { emitter ->
            val listener = AudioManager.OnAudioFocusChangeListener { emitter.onNext(it) }
            emitter.setCancellable { audioManager.abandonAudioFocus(listener) }
            emitter.onNext(
                grantedOrFailed(audioManager.requestAudioFocus(listener, streamType, focusGain), focusGain)
            )
        }
    }

    private fun grantedOrFailed(result: Int, focusGain: Int): Int =
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) focusGain
        else AudioManager.AUDIOFOCUS_REQUEST_FAILED
}
