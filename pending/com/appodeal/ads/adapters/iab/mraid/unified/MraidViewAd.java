/*
 * Adapts an MRAID view to the unified view ad, following the same steps as the fullscreen adapter.
 * load hands off to r_2.a with this instance. createAndLoad checks adParams.d, builds the view
 * with a listener from the delegate, and starts loading. onDestroy releases the view and clears
 * the field. mraidView is the shared state, and onPrepareToShow applies r0(null) to it only when
 * it exists. Placement-based loads are forwarded unchanged to the delegate through
 * loadWithPlacement.
 */
package com.appodeal.ads.adapters.iab.mraid.unified;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.AdUnitParams;
import com.appodeal.ads.modules.common.internal.context.ContextProvider;
import com.appodeal.ads.networking.LoadingError;
import com.appodeal.ads.unified.UnifiedAdCallback;
import com.appodeal.ads.unified.UnifiedAdParams;
import com.appodeal.ads.unified.UnifiedViewAd;
import com.appodeal.ads.unified.UnifiedViewAdCallback;
import com.appodeal.ads.unified.UnifiedViewAdParams;
import common.LoadMode;

public class MraidViewAd extends UnifiedViewAd implements n_2 {
   /**
    * Null until createAndLoad passes the check, and reset to null by onDestroy, so a second
    * destroy does nothing.
    */
   public com.explorestack.iab.mraid.j_2 mraidView;
   /**
    * Cast back to q_2 for the listener and to m_2 for placement loads.
    */
   public final UnifiedViewAd innerViewAd;

   public MraidViewAd(q_2 ad) {
      innerViewAd = (UnifiedViewAd) ad;
   }

   @Override
   public void a(Context context, UnifiedAdParams params, a_2 adParams, UnifiedAdCallback callback) {
      // The casts require view-specific params and callback; passing the fullscreen kinds throws
      // ClassCastException.
      createAndLoad(context, (UnifiedViewAdParams) params, adParams, (UnifiedViewAdCallback) callback);
   }

   @Override
   public final void load(ContextProvider context, UnifiedAdParams params, AdUnitParams adUnitParams, UnifiedAdCallback callback) {
      r_2.a(context.getApplicationContext(), (UnifiedViewAdParams) params, (a_2) adUnitParams, (UnifiedViewAdCallback) callback, this);
   }

   @Override
   public final void onDestroy() {
      if (mraidView != null) {
         mraidView.U();
         // Clearing the reference after U() makes later onDestroy and onPrepareToShow calls skip
         // the released view.
         mraidView = null;
      }
   }

   @Override
   public final void onPrepareToShow(Activity activity, UnifiedAdParams params) {
      // The cast selects the typed overload below; without it this call would resolve to itself
      // and recurse.
      onPrepareToShow(activity, (UnifiedViewAdParams) params);
   }

   public void createAndLoad(
           Context context,
           UnifiedViewAdParams viewAdParams,
           a_2 adParams,
           UnifiedViewAdCallback callback
   ) {
      // Fails before any view is created, reporting IncorrectAdunit.
      if (!com.appodeal.ads.adapters.iab.utils.a_2.a(adParams.d)) {
         callback.onAdLoadFailed(LoadingError.IncorrectAdunit);
         return;
      }
      MraidViewAdListener listener = ((q_2) innerViewAd).a(viewAdParams, adParams, callback);
      // Unlike the fullscreen builder, adParams.l is not passed. adParams.h still picks FullLoad
      // when true and Stream otherwise.
      mraidView = new com.explorestack.iab.mraid.j_2.a_2()
              .u(adParams.c)
              .v(adParams.h ? LoadMode.FullLoad : LoadMode.Stream)
              .A(adParams.i)
              .B(listener)
              .D(adParams.f)
              .c(context);
      // Loading starts after assignment, so the view is already held in mraidView when listener
      // callbacks arrive.
      mraidView.l0(adParams.d);
   }

   @Override
   public void a(
           Context context,
           UnifiedAdParams params,
           a_2 adParams,
           UnifiedAdCallback callback,
           String marketPlacementId
   ) {
      // loadWithPlacement is public and non-final, so a subclass can change this path.
      loadWithPlacement(context, (UnifiedViewAdParams) params, adParams, (UnifiedViewAdCallback) callback, marketPlacementId);
   }

   public void loadWithPlacement(
           Context context,
           UnifiedViewAdParams params,
           a_2 adParams,
           UnifiedViewAdCallback callback,
           String marketPlacementId
   ) {
      ((m_2) innerViewAd).a(context, params, adParams, callback, marketPlacementId);
   }

   public final void onPrepareToShow(Activity activity, UnifiedViewAdParams params) {
      // The superclass step runs first. r0(null) follows only when a view exists, so a call before
      // load or after onDestroy does nothing more.
      super.onPrepareToShow(activity, params);
      if (mraidView != null) {
         mraidView.r0(null);
      }
   }


}
