package com.app.services.playback;

/**
 * The playback side that the music service offers and that PlaybackInterruptionHandler drives
 * when audio focus, the headset or a call interrupts playback.
 */
public interface PlayerControl {

    /**
     * True while a track is playing.
     */
    boolean isPlaying();

    /**
     * True while a track is being prepared to play.
     */
    boolean isPreparing();

    /**
     * Passed on to the player's pause; false pauses the current track.
     */
    void setPlaying(boolean play);

    /**
     * Resumes the current track after an interruption; does nothing without a track.
     */
    void pause();

    /**
     * The output volume, 0 to 1.
     */
    void setVolume(float volume);
}
