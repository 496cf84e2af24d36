/*
 * Fades a view in or out over 250 ms with an alpha ObjectAnimator wrapped in a Completable.
 * Nothing runs until subscription, each subscription starts a new animator, and completion is
 * signalled from onAnimationEnd.
 */
package com.app.backup.presentation.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public class FadeAnimator implements FadeAnimation {

    private final int duration = 250;

    @Override
    public io.reactivex.Completable fadeIn(final View view) {

        return io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {

            @Override
            public void subscribe(final io.reactivex.CompletableEmitter emitter) throws Exception {

                //Start fully transparent, then make visible
                view.setAlpha(0);
                // Alpha is set to zero before the view is made visible, so it never flashes at its
                // old opacity.
                view.setVisibility(View.VISIBLE);

                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, View.ALPHA, 1);
                fadeIn.setDuration(duration);
                fadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The listener removes itself once it has completed the emitter.
                        animation.removeListener(this);
                        emitter.onComplete();
                    }
                });
                fadeIn.start();
            }
        });
    }

    @Override
    public io.reactivex.Completable fadeOut(final View view) {

        return io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(final io.reactivex.CompletableEmitter emitter) throws Exception {
                // Starts from the view's current alpha, so fading out a view that is already
                // transparent just waits out the duration.
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, View.ALPHA, 0);
                fadeOut.setDuration(duration);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The view ends hidden by visibility and its alpha goes back to 1, so a
                        // later plain setVisibility(VISIBLE) shows it fully opaque. INVISIBLE
                        // still keeps its layout space.
                        view.setVisibility(View.INVISIBLE);
                        view.setAlpha(1);
                        animation.removeListener(this);
                        emitter.onComplete();
                    }
                });
                fadeOut.setTarget(view);
                fadeOut.start();
            }
        });
    }
}
