/*
 * Draws a filled shape bounded by two quadratic curves that dip from the top corners to the bottom
 * centre or, when vertical, from the right corners to the left middle. A positive shape fills the
 * space between the curve and the other three edges. A negative one fills the bowl closed by the
 * straight line between the curve's ends and is turned 180 degrees about the centre. Colour and
 * both flags come from styled attributes, and each setter redraws.
 */
package com.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.attrs.StyleableIds;

import com.p74.player.R;

public class SmileView extends View {
    private Paint paint;
    private Path path;
    private int color;
    private boolean positive;
    private boolean vertical;

    public SmileView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attribute index 2 gives the colour, defaulting to the primary colour; index 0 gives
        // positive, default true; index 1 gives vertical, default false.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.attrIds206, 0, 0);
        try {
            color = typedArray.getColor(2, getResources().getColor(R.color.primary));
            positive = typedArray.getBoolean(0, true);
            vertical = typedArray.getBoolean(1, false);
        } finally {
            // Recycled in finally so the typed array is returned even when a read throws.
            typedArray.recycle();
        }
        
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved so that restore undoes the 180-degree rotation of the negative case.
        canvas.save();

        // The path is rebuilt from the current size on every draw, so the flag setters only need
        // to invalidate.
        path.reset();
        if (vertical) {
            path.moveTo(getWidth(), 0);
            path.quadTo(0, (float) getHeight() / 4, 0, (float) getHeight() / 2);
            path.quadTo(0, (float) getHeight() / 4 * 3, getWidth(), getHeight());
        } else {
            path.moveTo(0, 0);
            path.quadTo((float) getWidth() / 4, getHeight(), (float) getWidth() / 2, getHeight());
            path.quadTo((float) getWidth() / 4 * 3, getHeight(), getWidth(), 0);
        }

        if (positive) {
            if (vertical) {
                path.lineTo(0, getHeight());
                path.lineTo(0, 0);
                path.lineTo(getWidth(), 0);
            } else {
                path.lineTo(getWidth(), getHeight());
                path.lineTo(0, getHeight());
                path.lineTo(0, 0);
            }
            path.close();
        } else {
            path.close();
            canvas.rotate(180, (float)getWidth() / 2, (float) getHeight() / 2);
        }

        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public void setIsPositiveSmile(boolean positive) {
        this.positive = positive;
        invalidate();
    }

    public void setIsVerticalSmile(boolean vertical) {
        this.vertical = vertical;
        invalidate();
    }

    public void setSmileColor(int color) {
        this.color = color;
        // The paint is created once, so its colour must be updated here as well as the field.
        paint.setColor(color);
        invalidate();
    }
}
