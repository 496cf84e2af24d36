package com.app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import io.reactivex.Observable

/**
 * Emits a [NoisyEvent] each time the audio output is about to become noisy (headphones pulled
 * out), while subscribed.
 */
class RxAudioNoisyReceiver(context: Context) {

    private val appContext = context.applicationContext

    class NoisyEvent

    fun observeNoisyEvents(): Observable<NoisyEvent> {
        return Observable.create { emitter ->
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                        emitter.onNext(NoisyEvent())
                    }
                }
            }
            appContext.registerReceiver(receiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            emitter.setCancellable { appContext.unregisterReceiver(receiver) }
        }
    }
}
