package com.triggertrap.seekarc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SeekArc control library (not served by a registry): a circular seek bar that
 * starts at the top and runs clockwise, with a thumb at the end of the progress. Reads android:max
 * and android:progress from the layout. A drag that carries the thumb across the top asks the
 * listener whether the arc may wrap round; if not, the progress stops at the end it reached.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {

        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);

        /**
         * The thumb is carried across the top, clockwise when the flag is set; true lets the arc
         * wrap round.
         */
        boolean c(SeekArc seekArc, boolean clockwise);
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private int max = 100;
    private int progress;
    private int progressWidth;
    private int arcWidth;
    private int progressColor;
    private int thumbRadius;
    private int arcRadius;

    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        progressWidth = (int) (4 * density);
        arcWidth = (int) (2 * density);
        thumbRadius = (int) (8 * density);

        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.progress});
        max = values.getInt(0, max);
        progress = Math.max(0, Math.min(max, values.getInt(1, 0)));
        values.recycle();

        TypedValue accent = new TypedValue();
        progressColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                ? accent.data : 0xFFFFFFFF;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor((progressColor & 0x00FFFFFF) | 0x40000000);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        thumbPaint.setColor(progressColor);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Reports the change to the listener as not made by the user.
     */
    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    /**
     * Radius of the arc's centre line, known once the view is measured.
     */
    public int getArcRadius() {
        return arcRadius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
        int inner = size - Math.max(getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        arcRadius = Math.max(0, inner / 2 - thumbRadius);
        float centre = size / 2f;
        arcRect.set(centre - arcRadius, centre - arcRadius, centre + arcRadius, centre + arcRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(arcRect, 0, 360, false, arcPaint);
        float sweep = max > 0 ? 360f * progress / max : 0f;
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);
        double angle = Math.toRadians(sweep - 90);
        float x = arcRect.centerX() + (float) (arcRadius * Math.cos(angle));
        float y = arcRect.centerY() + (float) (arcRadius * Math.sin(angle));
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                onTouchMoved(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMoved(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                setPressed(false);
                return true;
            default:
                return false;
        }
    }

    private void onTouchMoved(float x, float y) {
        setPressed(true);
        // Angle from the top, clockwise, in 0..360.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            angle += 360;
        }
        int touched = (int) Math.round(angle / 360 * max);
        int quarter = max / 4;
        if (progress > max - quarter && touched < quarter) {
            // Carried clockwise across the top.
            touched = wrapAllowed(true) ? touched : max;
        } else if (progress < quarter && touched > max - quarter) {
            // Carried anticlockwise across the top.
            touched = wrapAllowed(false) ? touched : 0;
        }
        updateProgress(touched, true);
    }

    private boolean wrapAllowed(boolean clockwise) {
        return listener != null && listener.c(this, clockwise);
    }

    private void updateProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
        invalidate();
    }
}
