package com.app.backup.presentation.view.animation;

import android.view.View;

public interface AnimationStrategy extends FadeAnimation {

    /**
     * Describes the time effect when sliding in or out
     * @param view to apply effect to
     * @param cycleOffset used to identify which is the 'original' position for current cycle
     * @return async observable task
     */
    io.reactivex.Completable slide(View view, int cycleOffset);

    /**
     * Starts a perpetual loop of animation
     * @param root view to animate
     */
    void startLoop(View root);

    /**
     * True while the loop animator has started and not yet ended.
     */
    boolean isLooping();

    /**
     * Lets the running loop end its current cycle. startLoop must have run first.
     */
    io.reactivex.Completable finishCycle();

    /**
     * startLoop must have run first.
     */
    void stopLoop(View cloudView);

    boolean isSliding();
}
