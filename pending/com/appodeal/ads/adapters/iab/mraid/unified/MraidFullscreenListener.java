/*
 * Turns fullscreen MRAID controller events into calls on the superclass field a, cast to the
 * fullscreen ad callback. Load, show and expiry failures each print the error message and code
 * before the matching failure callback. Browser requests go through c.a with a MraidClickHandler
 * that links the browser callback to this listener. onClose is the only override left non-final,
 * so a subclass may change close handling but none of the other events.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.content.Context;

import browser.BrowserCallback;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import common.MraidError;

public abstract class MraidFullscreenListener extends i_2 implements com.explorestack.iab.mraid.c_2 {
   /**
    * Context used to open the browser, because the fullscreen controller events here carry no view
    * to take one from.
    */
   public final Context context;

   public MraidFullscreenListener(Context context, UnifiedFullscreenAdCallback callback, a_2 adParams) {
      super(callback, adParams);
      this.context = context;
   }

   @Override
   public final void onLoaded(com.explorestack.iab.mraid.b_2 mraid) {
      ((UnifiedFullscreenAdCallback) a).onAdLoaded();
   }

   @Override
   public final void onLoadFailed(com.explorestack.iab.mraid.b_2 mraidAd, MraidError mraidError) {
      ((UnifiedFullscreenAdCallback) a).printError(mraidError.getMessage(), mraidError.getCode());
      ((UnifiedFullscreenAdCallback) a).onAdLoadFailed(com.appodeal.ads.adapters.iab.utils.a_2.a(mraidError));
   }

   @Override
   public final void onOpenBrowser(com.explorestack.iab.mraid.b_2 mraid, String url, BrowserCallback callback) {
      // b.b and b.g are passed as they stand. The handler lets the opener reach this listener for
      // clicks and the browser callback for redirects and closes.
      c.a(context, url, b.b, b.g, new MraidClickHandler(this, callback));
   }

   @Override
   public final void onExpired(com.explorestack.iab.mraid.b_2 view, MraidError error) {
      ((UnifiedFullscreenAdCallback) a).printError(error.getMessage(), error.getCode());
      ((UnifiedFullscreenAdCallback) a).onAdExpired();
   }

   /**
    * Unlike load failures, the show error is wrapped directly as ErrorOnCallback, keeping the
    * MRAID message and code.
    */
   @Override
   public final void onShowFailed(com.explorestack.iab.mraid.b_2 mraidAd, MraidError mraidError) {
      ((UnifiedFullscreenAdCallback) a).printError(mraidError.getMessage(), mraidError.getCode());
      ((UnifiedFullscreenAdCallback) a)
              .onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(mraidError.getMessage(), mraidError.getCode()));
   }

   @Override
   public final void onShown(com.explorestack.iab.mraid.b_2 mraidAd) {
      ((UnifiedFullscreenAdCallback) a).onAdShown();
   }

   @Override
   public void onClose(com.explorestack.iab.mraid.b_2 mraidAd) {
      ((UnifiedFullscreenAdCallback) a).onAdClosed();
   }

   /**
    * Video playback requests are ignored.
    */
   @Override
   public final void onPlayVideo(com.explorestack.iab.mraid.b_2 mraidAd, String s) {

   }
}
