package digital.box.util.cache;

/**
 * The app's side of audio ad playback: whether it is ready for an ad, and what it does when an ad
 * starts playing.
 */
public interface BoxCache {

    boolean isReady();

    void play();
}
