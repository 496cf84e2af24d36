package adview;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the in-stream audio-ad SDK's ad view (an outside ad service, not rebuilt): only the
 * members the app calls; it shows nothing.
 */
public class InstreamaticAdView extends View {

    public InstreamaticAdView(Activity activity) {
        super(activity);
    }

    public void show() {
    }
}
