package ru.telvetro.sdk;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import ru.telvetro.sdk.ad.AdItem;

/**
 * Stand-in for the audio ad SDK's controller, which no registry serves. It loads no ad: every load
 * request is answered with the SDK's "no ad available" broadcast, so the app's own fallback runs.
 * Nothing is ever loaded, started or current.
 */
public class AdController {

    private static final String EVENT_NO_AD_AVAILABLE = "ru.telvetro.sdk.event.no.ad.available";

    private static final Map<String, AdController> instances = new HashMap<>();

    private Context context;

    public enum AdType {
        ADTYPE_AUDIO,
        ADTYPE_BANNER
    }

    public static final class AdRequest {
        public final String placement;

        AdRequest(String placement) {
            this.placement = placement;
        }

        public static final class Builder {
            private final String placement;

            Builder(String placement) {
                this.placement = placement;
            }

            public AdRequest build() {
                return new AdRequest(placement);
            }
        }
    }

    /**
     * One controller per key, created on first use.
     */
    public static synchronized AdController getInstance(String key) {
        AdController controller = instances.get(key);
        if (controller == null) {
            controller = new AdController();
            instances.put(key, controller);
        }
        return controller;
    }

    public void init(Context context) throws NoSuchMethodException {
        this.context = context.getApplicationContext();
    }

    public void setSourceUrl(String sourceUrl) {
    }

    public void resumeApp() {
    }

    public boolean isStarted() {
        return false;
    }

    public boolean isPaused() {
        return false;
    }

    public boolean isLoaded() {
        return false;
    }

    public AdRequest.Builder newAdRequestBuilder(String placement) {
        return new AdRequest.Builder(placement);
    }

    public void loadAd(AdRequest request) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(EVENT_NO_AD_AVAILABLE));
        }
    }

    public void play() {
    }

    public void release() {
        context = null;
    }

    public void sendAction(String action) {
    }

    public AdItem getCurrentAd() {
        return null;
    }
}
