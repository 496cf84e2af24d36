package fenvelia.player;

/**
 * A player of one ad's media: its controls, and the listeners it reports state changes, progress
 * and completion to.
 */
public interface AdPlayer {

    void setLooping(boolean enable);

    /**
     * Releases the player; it is not used again afterwards.
     */
    void dispose();

    /**
     * Duration of the media in millis.
     */
    int getDuration();

    /**
     * Current position in millis.
     */
    int getPosition();

    PlayerState getState();

    void pause();

    void resume();

    /**
     * Moves to the start without changing the state.
     */
    void rewind();

    void setVolume(float volume);

    void stop();

    enum PlayerState {
        PREPARE,
        BUFFERING,
        READY,
        PLAYING,
        PAUSED,
        STOPPED,
        ERROR
    }

    interface PlayerListener {
        void onStateChange(PlayerState state);
    }

    interface ProgressListener {
        /**
         * Position and duration in millis.
         */
        void onProgressChange(int position, int duration);
    }

    interface CompletionListener {
        void onComplete();
    }
}
