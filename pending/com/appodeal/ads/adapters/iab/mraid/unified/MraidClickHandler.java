/*
 * Routes the outcomes of a browser open back to the MRAID ad: close requests and finished
 * redirects go to the browser callback given at construction, while click data goes to onAdClicked
 * on the listener's a field.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import browser.BrowserCallback;

public final class MraidClickHandler implements com.appodeal.ads.adapters.iab.utils.c_2 {

   public final i_2 mraidViewAdListener;
   public final BrowserCallback callback;

   public MraidClickHandler(i_2 mraidViewAdListener, BrowserCallback callback) {
      this.mraidViewAdListener = mraidViewAdListener;
      this.callback = callback;
   }

   @Override
   public final void a() {
      callback.onCloseRequested();
   }

   @Override
   public final void b() {
      callback.onRedirectFinished();
   }

   @Override
   public final void a(com.appodeal.ads.adapters.iab.utils.b_2 clickData) {
      mraidViewAdListener.a.onAdClicked(clickData);
   }
}
