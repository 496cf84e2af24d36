/*
 * Default callback set for DigitalBox events: each method logs, onStartPlay also tells the
 * BoxCache passed to init to play, and the activity hooks return null and true, so DigitalBox
 * launches AudioAdActivity from the application context.
 */
package digital.box;

import android.app.Activity;

import digital.box.util.cache.BoxCache;

//Use this class for custom event handling.
public class DigitalBoxListener {

    public void onStartLoad() {
        DboxLogger.log("DigitalBoxListener", "startLoadAd");
    }

    public void onStartPlay() {
        DboxLogger.log("DigitalBoxListener", "startPlayAudioAd");
        // getInstance throws if DigitalBox has been released.
        BoxCache playbackListener = DigitalBox.getInstance().getPlaybackListener();
        if(playbackListener != null) {
            playbackListener.play();
        }
    }

    public void onSkip() {
        DboxLogger.log("DigitalBoxListener", "skipAudioAd");
    }

    public void onComplete() {
        DboxLogger.log("DigitalBoxListener", "completePlayAudioAd");
    }

    public void onClick() {
        DboxLogger.log("DigitalBoxListener", "clickOnAd");
    }

    public void onError() {
        DboxLogger.log("DigitalBoxListener", "errorPlayingAd");
    }

    public Activity getActivity() {
        return null;
    }

    public boolean shouldStartActivity() {
        return true;
    }

}
