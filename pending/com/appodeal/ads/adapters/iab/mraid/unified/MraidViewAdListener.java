/*
 * Turns MRAID view events into calls on the superclass field a, cast to the view ad callback.
 * Load, show and expiry errors are printed with message and code before the matching failure
 * callback. Browser opens go through c.a with a MraidClickHandler. Shown, close, expand and
 * play-video events are ignored. onLoaded stays abstract, so each subclass decides how a loaded
 * view is reported.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import androidx.annotation.NonNull;

import browser.BrowserCallback;
import com.appodeal.ads.ShowError;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import common.MraidError;

public abstract class MraidViewAdListener extends i_2 implements com.explorestack.iab.mraid.k_2 {

   public MraidViewAdListener(UnifiedViewAdCallback callback, a_2 adParams) {
      super(callback, adParams);
   }

   @Override
    public final void onOpenBrowser(com.explorestack.iab.mraid.j_2 mraidView, String url, BrowserCallback callback) {
        // Takes the context from the view itself, so this listener needs no stored Context, unlike
        // the fullscreen one.
        c.a(mraidView.getContext(), url, b.b, b.g, new MraidClickHandler(this, callback));
   }

   @Override
   public final void onPlayVideo(com.explorestack.iab.mraid.j_2 mraidView, String s) {

   }

   @Override
   public final void onShowFailed(com.explorestack.iab.mraid.j_2 view, MraidError mraidError) {
      ((UnifiedViewAdCallback) a).printError(mraidError.getMessage(), mraidError.getCode());
      ((UnifiedViewAdCallback) a)
              .onAdShowFailed(new ShowError.NetworkShowError.ErrorOnCallback(mraidError.getMessage(), mraidError.getCode()));
   }

   /**
    * Shown and close events are dropped, so the view callback hears nothing of them.
    */
   @Override
   public final void onShown(com.explorestack.iab.mraid.j_2 mraidView) {

   }

   @Override
   public final void onClose(com.explorestack.iab.mraid.j_2 mraidView) {

   }

   /**
    * Left abstract so that each subclass must report success to the callback itself.
    */
   @Override
   public abstract void onLoaded(@NonNull com.explorestack.iab.mraid.j_2 mraidView);

   @Override
   public final void onLoadFailed(com.explorestack.iab.mraid.j_2 mraidView, MraidError mraidError) {
      ((UnifiedViewAdCallback) a).printError(mraidError.getMessage(), mraidError.getCode());
      ((UnifiedViewAdCallback) a).onAdLoadFailed(com.appodeal.ads.adapters.iab.utils.a_2.a(mraidError));
   }

   @Override
   public final void onExpand(com.explorestack.iab.mraid.j_2 mraidView) {

   }

   @Override
   public final void onExpired(com.explorestack.iab.mraid.j_2 mraidView, MraidError mraidError) {
      ((UnifiedViewAdCallback) a).printError(mraidError.getMessage(), mraidError.getCode());
      ((UnifiedViewAdCallback) a).onAdExpired();
   }
}
