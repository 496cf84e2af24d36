package com.pelrorio.fenvelia;

import adview.InstreamaticAdView;

/**
 * Stand-in for the in-stream audio-ad SDK's ad manager (an outside ad service, not rebuilt): only the
 * members the app calls.
 */
public interface d_2 {

    /** The manager's event registry. */
    Events H();

    void k(InstreamaticAdView view);

    void h(InstreamaticAdView view);

    void g();

    void play();

    void e(FenveliaRequest.b_2 request, boolean flag);

    void s();

    interface Events {
        void a(Object eventType, Object listener);
    }
}
