/*
 * Draws a stack of concentric circles, each smaller and fainter than the one before. Animations
 * shift every circle one slot outward, remove the outermost, and fade new circles in. Scale and
 * alpha come from the child's index, so child order is the stacking order. Color and thickness are
 * read when a circle is created.
 */
package com.app.ui.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TimerCircles extends FrameLayout {
    private int diameter;
    private int circlesColor;
    private int circlesThickness;
    /**
     * Holds only animators that have started and not yet ended; each one is removed in its own end
     * listener.
     */
    private volatile List<Animator> animators = new ArrayList<>();

    private LayoutParams circleParams;

    public TimerCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlesColor = getResources().getColor(android.R.color.white);
        circlesThickness = 5;
        // Shared by every circle added through setCircles; its size is 0 by 0 until
        // setCirclesDiameter is called.
        circleParams = new LayoutParams(0, 0);
        circleParams.gravity = Gravity.CENTER;
    }

    /**
     * Needs layout params already set on this view, since getLayoutParams() is written to
     * directly. Circles added afterwards through setCircles get the new size.
     */
    public void setCirclesDiameter(int diameter) {
        if (diameter != this.diameter) {
            this.diameter = diameter;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = this.diameter;
            params.height = this.diameter;
            setLayoutParams(params);

            circleParams.width = this.diameter;
            circleParams.height = this.diameter;
        }
    }

    public boolean hasAnimations() {
        return animators.size() > 0;
    }

    public void setCircles(int count) {
        removeAllViews();
        addCircles(count);
    }

    /**
     * The new circle starts invisible. It is then the last child, and that index sets its target
     * scale and alpha.
     */
    public void addAnimatedCircle() {
        Circle circle = getCircleView();
        circle.setAlpha(0f);
        addView(circle);
        animateAdded(circle);
    }

    /**
     * The outermost circle is removed later, in its animation's end listener, so the indices stay
     * stable during this loop.
     */
    public void animateCircles() {
        for (int i = 0; i < getChildCount(); i++) {
            View circle = getChildAt(i);
            animateChild(circle, i);
        }
    }

    /**
     * Affects only circles created after the call, since getCircleView reads it at creation; the
     * same holds for thickness.
     */
    public void setCirclesColor(int circlesColor) {
        this.circlesColor = circlesColor;
    }

    public void setCirclesThickness(int circlesThickness) {
        this.circlesThickness = circlesThickness;
    }

    private void addCircles(int max) {
        for (int i = 0; i < max; i++) {
            Circle circle = getCircleView();
            scaleCircle(circle, scaleFor(i));
            circle.setAlpha(alphaFor(i));

            addView(circle, circleParams);
        }
    }

    private void scaleCircle(Circle circle, float scale) {
        circle.setScaleX(scale);
        circle.setScaleY(scale);
    }

    private Circle getCircleView() {
        Circle circle = new Circle(getContext());
        circle.setColor(circlesColor);
        circle.setThickness(circlesThickness);
        return circle;
    }

    /**
     * Worked values: indexes 0 and 1 are opaque, 2 gives 1 - 0.2*3 = 0.4, and 3 gives 0.2.
     */
    private float alphaFor(int i) {
        if (i > 1) {
            return computeScale(0.2f, i);
        } else {
            return 1f;
        }
    }

    /**
     * Index 0 gives 0.92, 1 gives 0.84, 2 gives 0.76; index -1 gives full size, 1.0.
     */
    private float scaleFor(int i) {
        final float INITIAL_TRANSITION = 1f;
        final float TRANSITION_STEP = 0.08f;

        return INITIAL_TRANSITION - TRANSITION_STEP * (i + 1);
    }

    /**
     * Example: with three circles already present, the new one is index 3. It scales to 0.68 over
     * 400 ms while fading to 0.2 over 100 ms.
     */
    private void animateAdded(View view) {
        int value = getChildCount() - 1;
        animateScale(view, scaleFor(value), 100 * (value + 1));
        animateAlpha(view, alphaFor(value), 100);
    }

    private void animateChild(final View view, int i) {
        // Each child moves to the previous slot, growing and brightening. Child 0 goes to slot -1,
        // at full size and opaque, and is removed when its fade ends.
        int value = i - 1;
        animateScale(view, scaleFor(value), 100);
        animateAlphaAndRemove(view, alphaFor(value), 100, i == 0);
    }

    private void animateAlpha(View view, float alpha, int duration) {
        animateAlphaAndRemove(view, alpha, duration, false);
    }

    private void animateAlphaAndRemove(final View view, float alpha, int duration, final boolean remove) {
        PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", alpha);
        ObjectAnimator alphaAnimation = ObjectAnimator.ofPropertyValuesHolder(view, alphaHolder);
        alphaAnimation.setDuration(duration);
        alphaAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                animators.remove(animation);
                // Only animateChild passes true, and only for child 0, so just the outermost
                // circle leaves, once its fade ends.
                if (remove) { removeView(view); }
            }
        });
        alphaAnimation.start();
        animators.add(alphaAnimation);
    }

    private void animateScale(View view, float scale, int duration) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", scale);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", scale);
        ObjectAnimator scaleAnimation = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        scaleAnimation.setDuration(duration);
        scaleAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
                animators.remove(animation);
            }
        });
        scaleAnimation.start();
        animators.add(scaleAnimation);
    }

    private float computeScale(float diff, int i) {
        return 1f - diff * (i + 1);
    }
}
