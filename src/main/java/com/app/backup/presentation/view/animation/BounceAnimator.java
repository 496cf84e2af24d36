/*
 * Moves one view vertically through its translationY property and passes fades to a wrapped
 * FadeAnimation. A slide moves the view to +35 or back to 0. startLoop bounces it between +35 and
 * -35 with no end, finishCycle lets the running loop finish its cycle and then completes, and
 * stopLoop cancels the loop. isLooping and isSliding read the two animator fields, so callers can
 * avoid starting a second motion on top of one already running.
 */
package com.app.backup.presentation.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class BounceAnimator implements AnimationStrategy {

    private static final String TAG = "a";

    /**
     * Values are translationY pixels. One loop cycle lasts 1800 ms and one slide 900 ms.
     */
    private final float amplitude = 35;
    private final float negativeAmplitude = -amplitude;
    private final int slideDuration = 900;
    private final int loopDuration = 1800;
    private final String property = "translationY";

    private final FadeAnimation fadeAnimation;

    private ObjectAnimator loopAnimator;
    private ObjectAnimator slideAnimator;

    private BounceInterpolator interpolator;

    public BounceAnimator(FadeAnimation fadeAnimation) {
        this.fadeAnimation = fadeAnimation;
        interpolator = new BounceInterpolator();
    }

    @Override
    public io.reactivex.Completable fadeIn(View view) {
        return fadeAnimation.fadeIn(view);
    }

    @Override
    public void startLoop(View view) {
        // The keyframes +35, -35, +35 start and end each cycle at the same point, so RESTART
        // repeats without a jump. A new animator replaces any earlier one held in the field.
        loopAnimator = ObjectAnimator.ofFloat(view, property, amplitude, negativeAmplitude, amplitude);
        loopAnimator.setRepeatMode(ValueAnimator.RESTART);
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.setInterpolator(interpolator);
        loopAnimator.setDuration(loopDuration);
        loopAnimator.start();
    }

    /**
     * Stops animation and clears transition effects on the current view
     *
     * @param view target view
     */
    @Override
    public void stopLoop(View view) {
        view.clearAnimation();
        // startLoop must have run first. Cancelling a running animator still sends onAnimationEnd,
        // so a pending finishCycle completes here; the listeners are removed after that.
        loopAnimator.cancel();
        loopAnimator.removeAllListeners();
    }

    @Override
    public io.reactivex.Completable finishCycle() {
        return io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(final io.reactivex.CompletableEmitter emitter) throws Exception {
                //Let the current cycle be the last one
                // Ending at the next repeat stops at +35, which is where restoreCloud then
                // slides from.
                loopAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // end() jumps to the last keyframe and fires onAnimationEnd, which
                        // completes the emitter.
                        animation.end();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    @Override
    public io.reactivex.Completable fadeOut(View view) {
        return fadeAnimation.fadeOut(view);
    }

    @Override
    public io.reactivex.Completable slide(final View view, final int cycleOffset) {
        return io.reactivex.Completable.create(new io.reactivex.CompletableOnSubscribe() {
            @Override
            public void subscribe(final io.reactivex.CompletableEmitter emitter) throws Exception {
                //If the offset is 0, slide to the positive amplitude,
                // otherwise slide back to 0
                if (cycleOffset == 0) {
                    // With a single value, ObjectAnimator starts from the view's current
                    // translationY.
                    slideAnimator = ObjectAnimator.ofFloat(view, property, amplitude);
                } else {
                    slideAnimator = ObjectAnimator.ofFloat(view, property, 0);
                }
                slideAnimator.setDuration(slideDuration);
                slideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animation.removeAllListeners();
                        emitter.onComplete();
                    }
                });
                slideAnimator.start();
            }
        });
    }

    @Override
    public boolean isLooping() {
        return loopAnimator != null && loopAnimator.isStarted();
    }

    @Override
    public boolean isSliding() {
        return slideAnimator != null && slideAnimator.isStarted();
    }

    /**
     * Implements bounce interpolation function, which starts in offset half position
     */
    private static class BounceInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float x) {
            float offset = 0;
            if (x > 0.5f) {
                //If time passed is more than half of duration, we set immediately at half and
                // continue as if it has started by then
                x -= 0.5f;
                offset = 0.5f;
            }
            // Each half of the cycle is a half cosine from an end to the middle. x=0 gives 0,
            // x=0.25 gives 0.25 and x=0.5 gives 0.5. x=1 becomes 0.5 plus an offset of 0.5, which
            // gives 1. With the +35, -35, +35 keyframes, the view starts slowly at each extreme
            // and speeds up between them.
            return (float) (Math.cos(2 * x * Math.PI - Math.PI) / 4) + 0.25f + offset;
        }
    }
}
