/*
 * Adapts an MRAID fullscreen controller to the unified fullscreen ad around a delegate passed to
 * the constructor. load hands off to r_2.a with this instance. createAndLoad checks adParams.d,
 * builds the controller with a listener taken from the delegate, and starts loading it. show later
 * passes that controller to MraidActivity. The controller field is the only state shared across
 * calls, so show and onDestroy act on whatever createAndLoad last stored.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedFullscreenAd;
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback;
import com.appodeal.ads.unified.UnifiedFullscreenAdParams;
import com.explorestack.iab.mraid.MraidActivity;
import common.LoadMode;

public final class MraidFullscreenAd extends UnifiedFullscreenAd implements n_2 {
   /**
    * Holds the constructor argument; it is cast back to l_2 or m_2 wherever those interfaces'
    * methods are needed.
    */
   public final UnifiedFullscreenAd innerAd;
   /**
    * Set only by createAndLoad after adParams.d passes the check, and stays null if that check
    * fails.
    */
   public com.explorestack.iab.mraid.b_2 mraidController;

   public MraidFullscreenAd(l_2 ad) {
      // The argument must also be a UnifiedFullscreenAd, or this cast throws ClassCastException.
      innerAd = (UnifiedFullscreenAd) ad;
   }

   @Override
   public final void a(Context context, UnifiedAdParams params, a_2 adParams, UnifiedAdCallback callback) {
      createAndLoad(context, (UnifiedFullscreenAdParams) params, adParams, (UnifiedFullscreenAdCallback) callback);
   }

   @Override
   public final void load(ContextProvider context, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
      // Each cast throws ClassCastException if the caller passes params, unit params or a callback
      // of another kind.
      r_2.a(context.getApplicationContext(), (UnifiedFullscreenAdParams) params, (a_2) adUnitParams, (UnifiedFullscreenAdCallback) callback, this);
   }

   @Override
   public final void onDestroy() {
      if (mraidController != null) mraidController.m();
   }

   @Override
   public final void show(Activity activity, UnifiedFullscreenAdCallback unifiedCallback) {
      MraidActivity.h(activity, mraidController, ((l_2) innerAd).a());
   }

   public final void createAndLoad(
           Context context,
           UnifiedFullscreenAdParams fullscreenAdParams,
           a_2 adParams,
           UnifiedFullscreenAdCallback callback
   ) {
      // Fails before any controller is built, reporting IncorrectAdunit and leaving
      // mraidController as it was.
      if (!com.appodeal.ads.adapters.iab.utils.a_2.a(adParams.d)) {
         callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
         return;
      }
      MraidFullscreenListener listener = ((l_2) innerAd).a(context, fullscreenAdParams, adParams, callback);
      // adParams.h picks FullLoad when true and Stream otherwise, and the terminal a(context)
      // produces the controller.
      mraidController = com.explorestack.iab.mraid.b_2.s()
              .d(adParams.c)
              .e(adParams.h ? LoadMode.FullLoad : LoadMode.Stream)
              .j(adParams.i)
              .k(listener)
              .g(adParams.l)
              .m(adParams.f)
              .a(context);
      // Loading starts only after the field is assigned, so the controller is already reachable
      // from show and onDestroy when its listener fires.
      mraidController.r(adParams.d);
   }

   @Override
   public final void a(
           Context context,
           UnifiedAdParams params,
           a_2 adParams,
           UnifiedAdCallback callback,
           String marketPlacementId
   ) {
      ((m_2) innerAd).a(context, (UnifiedFullscreenAdParams) params, adParams, (UnifiedFullscreenAdCallback) callback, marketPlacementId);
   }
}
