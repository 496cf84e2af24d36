package com.pelrorio.fenvelia;

import adview.InstreamaticAdView;
import android.content.Context;

/**
 * Stand-in for the in-stream audio-ad SDK's ad manager (an outside ad service, not rebuilt): it loads
 * no audio ad, so it sends no event and plays nothing.
 */
public class a_2 implements d_2 {

    public a_2(Context context, FenveliaRequest request) {
    }

    @Override
    public Events H() {
        return (eventType, listener) -> { };
    }

    @Override
    public void k(InstreamaticAdView view) {
    }

    @Override
    public void h(InstreamaticAdView view) {
    }

    @Override
    public void g() {
    }

    @Override
    public void play() {
    }

    @Override
    public void e(FenveliaRequest.b_2 request, boolean flag) {
    }

    @Override
    public void s() {
    }
}
