/*
 * Extends DefaultToolbar so that its row shows either the title or one of several registered child
 * views, by moving LinearLayout weight between them. Children are added with width 0 and weight 0,
 * so they take no space until selected, and are remembered under an index the caller chooses.
 * selectTitle gives the title weight 1 and the indexed child weight 0, and selectChild does the
 * reverse. Either switch can happen at once or as a 450 ms animation, with an optional
 * SwitchListener told when it starts and ends, and both do nothing until a title view exists.
 */
package net.solnoto.mobile.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CompositeToolbar extends DefaultToolbar {

    private static final int SWITCH_ANIMATION_DURATION = 450;

    /**
     * Child views keyed by the index passed to addTab, not by their position in the layout; adding
     * twice under one index keeps the later view.
     */
    @NonNull
    private final SparseArray<View> childViews = new SparseArray<>();

    public CompositeToolbar(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public CompositeToolbar(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates with no parent, so layout_ attributes on the inflated root are not applied; addTab
     * then gives the view zero-weight params.
     */
    public void addLayout(final int layoutResId, final int index) {
        final View view = LayoutInflater.from(getContext())
                .inflate(layoutResId, null);
        addTab(view, index);
    }

    /**
     * The view is appended at the end of the container with width 0 and weight 0, so it stays
     * collapsed until selected.
     */
    public void addTab(@NonNull final View tabView, final int index) {
        final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1);
        ((LinearLayout.LayoutParams) layoutParams).weight = 0;
        addChildView(tabView, layoutParams);
        childViews.append(index, tabView);
    }

    public void selectTitle(final int index) {
        selectTitle(index, false);
    }

    public void selectTitle(final int index, boolean animate) {
        selectTitleWithListener(index, animate, null);
    }

    public void selectTitleWithListener(final int index,
                                        boolean animate,
                                        @Nullable final SwitchListener listener) {
        // Without a title view there is nothing to trade weight with, so the call is ignored;
        // index is expected to name a view registered by addTab.
        if (titleView != null) {
            if (animate) {
                animateSwitch(index,
                        titleView,
                        childViews.get(index),
                        listener);
            } else {
                switchImmediately(index, titleView, childViews.get(index), listener);
            }
        }
    }

    public void selectChild(final int index) {
        selectChild(index, false);
    }

    public void selectChild(final int index, boolean animate) {
        selectChildWithListener(index, animate, null);
    }

    public void selectChildWithListener(final int index,
                                        final boolean animate,
                                        @Nullable final SwitchListener listener) {
        if (titleView != null) {
            if (animate) {
                animateSwitch(index, childViews.get(index), titleView, listener);
            } else {
                switchImmediately(index, childViews.get(index), titleView, listener);
            }
        }
    }

    /**
     * firstView ends with width 0 and weight 1, so it fills the row, and secondView ends with
     * weight 0, so it collapses. The listener's start and end calls bracket this change
     * synchronously, both receiving index.
     */
    private void switchImmediately(
            final int index,
            @NonNull final View firstView,
            @NonNull final View secondView,
            @Nullable final SwitchListener listener) {
        if (listener != null) {
            listener.onSwitchStart(index);
        }

        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 0;
        secondView.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(0, -1);
        params.weight = 1;
        firstView.setLayoutParams(params);

        if (listener != null) {
            listener.onSwitchEnd(index);
        }
    }

    /**
     * Reuses and changes the views' current LinearLayout params, which addTab and setTitle
     * created, and sets them again on each frame so the layout is redone. The two weights always
     * sum to 1: at an animated value of 0.25, firstView has 0.25 and secondView 0.75, ending at 1
     * and 0 just as switchImmediately leaves them.
     */
    private void animateSwitch(
            final int index,
            @NonNull final View firstView,
            @NonNull final View secondView,
            @Nullable final SwitchListener listener) {

        final LinearLayout.LayoutParams firstViewParams;
        final LinearLayout.LayoutParams secondViewParams;

        firstViewParams = (LinearLayout.LayoutParams) firstView.getLayoutParams();
        secondViewParams = (LinearLayout.LayoutParams) secondView.getLayoutParams();

        final ValueAnimator animator = ValueAnimator.ofFloat(1);
        animator.setDuration(SWITCH_ANIMATION_DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();

                secondViewParams.weight = 1F - animatedValue;
                firstViewParams.weight = animatedValue;

                secondView.setLayoutParams(secondViewParams);
                firstView.setLayoutParams(firstViewParams);
            }
        });
        // The listener is called only at animation start and end; the cancel and repeat callbacks
        // add nothing.
        if (listener != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                    if (listener != null) {
                        listener.onSwitchStart(index);
                    }
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    if (listener != null) {
                        listener.onSwitchEnd(index);
                    }
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {
                }
            });
        }
        animator.start();
    }

    /**
     * Callback pair that brackets a switch; each call receives the index passed to the select
     * method.
     */
    public interface SwitchListener {
        void onSwitchEnd(int index);

        void onSwitchStart(int index);
    }
}
