/*
 * Wraps a shared SDK ad controller in a process-wide singleton that loads ads, plays them and
 * relays SDK broadcast events to a replaceable DigitalBoxListener. init releases any old instance
 * and builds a new one, whose constructor sets up the controller and registers eventReceiver;
 * getInstance hands out that instance and throws until init has run. loadAd either plays an ad
 * that is already loaded or starts a load guarded by a five-second timeout. eventReceiver clears
 * the loading flag and the timeout on every broadcast, then turns loaded into playback and the
 * other events into listener callbacks. release undoes init by releasing the controller and
 * unregistering the receiver.
 */
package digital.box;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.network.ApiBaseUrl;

import digital.box.util.cache.BoxCache;
import ru.telvetro.sdk.AdController;

//Main class for interaction with sdk
public class DigitalBox {

    /**
     * Set when loadAd sends a request; cleared when any SDK broadcast arrives or reset runs.
     */
    private boolean loading;

    private static volatile DigitalBox instance;

    private final Context appContext;

    private BoxCache playbackListener;

    /**
     * Bound to the looper of the thread that builds the instance; it runs loadTimeoutTask.
     */
    private Handler handler = new Handler();

    private Runnable loadTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if(listener != null) {
                listener.onError();
            }
        }
    };

    /**
     * Starts as the default DigitalBoxListener; setListener replaces it, and closeAd or
     * removeListener set it to null, after which no playback starts and no callbacks fire.
     */
    private DigitalBoxListener listener = new DigitalBoxListener();

    protected boolean initialized = false;

    /**
     * Throws for a null context. A NoSuchMethodException during controller setup leaves
     * initialized false, yet init still stores the instance, so isInitialized reports false while
     * getInstance succeeds.
     */
    private DigitalBox(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("One of the constructor parameters is incorrect. Please check the parameters of the method DigitalBox.init(...)");
        }

        try {
            AdController adController = getSdk();

            adController.init(context);
            // The placement URL is passed through ApiBaseUrl.resolve, and a fixed set of puid
            // query parameters is then appended.
            adController.setSourceUrl(ApiBaseUrl.resolve("https://ads.example/vast/YOUR_PLACEMENT_ID") + "?puid1=327&puid2=1&puid3=1&puid4=2&puid5=1");
            adController.resumeApp();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ru.telvetro.sdk.event.ad.loaded");
            intentFilter.addAction("ru.telvetro.sdk.event.no.ad.available");
            intentFilter.addAction("ru.telvetro.sdk.event.ad.load.error");
            intentFilter.addAction("ru.telvetro.sdk.event.ad.completed");
            intentFilter.addAction("ru.telvetro.sdk.event.ad.stopped");
            // Registers for the five actions that eventReceiver maps to commands 0 to 4; reset
            // unregisters it.
            LocalBroadcastManager.getInstance(context).registerReceiver(eventReceiver, intentFilter);

            //status that sdk have initialized correctly
            initialized = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            initialized = false;
        }

        // Assigned after the try, so it holds the application context even when setup failed;
        // reset relies on it to unregister.
        appContext = context.getApplicationContext();
    }

    /**
     * Every method reaches the controller through this call with the same key instead of holding
     * it in a field.
     */
    public AdController getSdk() {
        return AdController.getInstance("solnoto.nogui");
    }

    //Method to get current initialized instance or exception when library is not initialized
    public static DigitalBox getInstance() {
        // Double-checked read of the volatile instance; unlike a lazy singleton it never creates
        // one and throws NullPointerException when init has not run.
        DigitalBox localInstance = instance;
        if (localInstance == null) {
            synchronized (DigitalBox.class) {
                localInstance = instance;
                if (localInstance == null) {
                    throw new NullPointerException("You must call the DigitalBox.init(...) before calling DigitalBox.getInstance()");
                }
            }
        }
        return localInstance;
    }

    //Method to init sdk. Releases any previous instance first.
    public static void init(Context context, BoxCache playbackListener) {
        // Releasing first unregisters the old receiver and releases the controller, so the old
        // receiver stops handling broadcasts before the new instance registers its own.
        release();
        instance = new DigitalBox(context);
        // Assigned after construction, so playbackListener is still null while the constructor
        // runs.
        instance.playbackListener = playbackListener;
    }

    //Returns true if sdk is initialized and false otherwise
    public static boolean isInitialized() {
        return instance != null && instance.initialized;
    }

    public static boolean isAdReady() {
        // Requires init to have succeeded, a BoxCache to have been passed to init, and that cache
        // to report isReady.
        return isInitialized() && getInstance().playbackListener != null && getInstance().playbackListener.isReady();
    }

    public boolean canPlayAd() {
        AdController adController = getSdk();
        // True only when the controller is started and not paused.
        return adController.isStarted() && !(adController.isStarted() && adController.isPaused());
    }

    public boolean isLoading() {
        return loading;
    }

    //Sequence of actions to load ad
    public void loadAd() {
        AdController adController = getSdk();

        // An ad that is already loaded skips the request and the timeout and plays at once.
        if(adController.isLoaded()) {
            //Ad is already loaded, start playback
           startPlayback();
        } else {
            if(listener != null) {
                listener.onStartLoad();
            }

            // If no SDK broadcast arrives within 5000 ms, loadTimeoutTask reports onError; any
            // broadcast removes the task first.
            handler.postDelayed(loadTimeoutTask, 5000);

            loading = true;
            // The result arrives as a broadcast to eventReceiver, not as a return value.
            adController.loadAd(adController.newAdRequestBuilder("interakt60").build());
        }
    }

    /**
     * Does nothing without a listener; otherwise the controls activity is launched before the
     * controller starts playing, and onStartPlay follows, which in the default listener also tells
     * the BoxCache to play.
     */
    private void startPlayback() {
        if(listener != null) {
            launchAudioAdActivity();
            getSdk().play();
            listener.onStartPlay();
        }
    }

    public void setListener(DigitalBoxListener listener) {
        this.listener = listener;
    }

    public void removeListener(DigitalBoxListener listener) {
        // Clears the listener only when the same object is set, so a stale caller cannot remove a
        // newer listener.
        if(listener == this.listener) {
            this.listener = null;
        }
    }

    //Shows the ad controls activity if the listener allows it
    private void launchAudioAdActivity() {
        // When the listener supplies no activity, the application context is used, which needs
        // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keeps the ad screen out of
        // the recents list.
        if(listener != null && listener.shouldStartActivity()) {
            Activity activity = listener.getActivity();

            if(activity != null) {
                Intent controlsIntent = new Intent(activity, AudioAdActivity.class);
                activity.startActivity(controlsIntent);
            } else {
                Intent controlsIntent = new Intent(getAppContext(), AudioAdActivity.class);
                controlsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                getAppContext().startActivity(controlsIntent);
            }

        }
    }

    //Reset controller to initial state
    private void reset() {
        // Uses getAppContext to unregister because the context passed to the constructor is not
        // stored.
        loading = false;
        initialized = false;
        getSdk().release();
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(eventReceiver);
    }

    public static void release() {
        if(instance != null) {
            instance.reset();
            instance = null;
        }
    }

    /**
     * Sends the close action only while the controller is playing; the listener is dropped either
     * way, so later broadcasts reach no callbacks and a loaded event starts no playback.
     */
    public void closeAd() {
        if(canPlayAd()) {
            getSdk().sendAction("ru.telvetro.sdk.action.close");
        }
        listener = null;
    }

    //BroadcastReceiver for controller events
    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context Context, Intent intent) {
            String action = intent.getAction();

            // Stays -1 for unknown actions and matches no case below.
            int commandId = -1;

            // Any broadcast, even one with a null action or one that arrives while no listener is
            // set, ends the loading state and cancels the timeout.
            loading = false;
            handler.removeCallbacks(loadTimeoutTask);

            if(action == null) {
                return;
            }

            switch (action) {
                case "ru.telvetro.sdk.event.ad.loaded":
                    commandId = 0;
                    break;
                case "ru.telvetro.sdk.event.no.ad.available":
                    commandId = 1;
                    break;
                case "ru.telvetro.sdk.event.ad.load.error":
                    commandId = 2;
                    break;
                case "ru.telvetro.sdk.event.ad.completed":
                    commandId = 3;
                    break;
                case "ru.telvetro.sdk.event.ad.stopped":
                    commandId = 4;
                    break;
            }

            // Without a listener, every event is dropped, including loaded, so no playback starts.
            if(listener == null) {
                return;
            }

            // For example, loaded maps to 0 and starts playback, while no ad available (1) and
            // load error (2) both end in onError.
            switch (commandId) {
                case 0:
                    //ad has loaded, start playback
                    startPlayback();
                    break;

                case 1:
                case 2:
                    //error occurs
                    listener.onError();
                    break;
                case 3:
                    // audio ad has ended
                    listener.onComplete();
                    break;
                case 4:
                    //user have interrupted ad
                    listener.onSkip();
                    break;
            }
        }
    };

    public Context getAppContext() {
        return appContext;
    }

    /**
     * Read by DigitalBoxListener.onStartPlay.
     */
    protected BoxCache getPlaybackListener() {
        return playbackListener;
    }

    /**
     * Called from AudioAdActivity's ad click before the URL is opened.
     */
    public void onAdClicked() {
        if(listener != null) {
            listener.onClick();
        }
    }
}
