package app.resources2;

import com.p74.player.R;

/**
 * The string resources of the ads graph.
 */
public final class AdStringResources {

    /**
     * The ad mediation SDK's app key that the SDK is initialised with.
     */
    public static final int themeId = R.string.ads_theme_id;

    private AdStringResources() {
    }
}
