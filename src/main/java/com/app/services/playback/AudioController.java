package com.app.services.playback;

/**
 * The playback side that PlaybackInterruptionHandler drives when audio focus, the headset or a
 * call interrupts playback. The handler pauses with setMuted(false) only while isMuted() or
 * isDucked() reports sound going out, restarts with duck() once every reason is gone, and lowers
 * or restores the volume with setGain.
 */
public interface AudioController {

    /**
     * True while the track is sounding.
     */
    boolean isMuted();

    /**
     * True while the track is about to sound (for example, still being prepared).
     */
    boolean isDucked();

    /**
     * False stops the sound (a pause that can be resumed with duck()).
     */
    void setMuted(boolean muted);

    /**
     * Starts the sound again after an interruption.
     */
    void duck();

    /**
     * The output volume, 0 to 1.
     */
    void setGain(float gain);
}
