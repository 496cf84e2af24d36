package com.appodeal.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad mediation SDK's banner view, which no registry serves: the container the
 * SDK would put its loaded banner in. The stand-in loads none, so it stays empty.
 */
public class BannerView extends FrameLayout {

    public BannerView(Context context) {
        super(context);
    }
}
