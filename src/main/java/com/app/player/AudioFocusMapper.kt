package com.app.player

import android.media.AudioManager

/**
 * Turns audio-focus values and noisy events into [Event]s.
 */
object AudioFocusMapper {

    /**
     * [focus] is a value from [RxAudioFocus]: the transient gain it emits when the request is
     * granted, or a change the system reports afterwards.
     */
    fun fromFocus(focus: Int): Event = when (focus) {
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> HideEvent
        AudioManager.AUDIOFOCUS_GAIN -> FocusGainEvent
        AudioManager.AUDIOFOCUS_LOSS -> StopEvent
        AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> DuckEvent
        // AUDIOFOCUS_LOSS_TRANSIENT, and a request that was refused (AUDIOFOCUS_REQUEST_FAILED)
        else -> FocusLossEvent
    }

    @Suppress("UNUSED_PARAMETER")
    fun fromNoisy(noisyEvent: RxAudioNoisyReceiver.NoisyEvent): Event = PauseEvent
}
