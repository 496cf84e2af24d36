/*
 * Draws an oval outline filling the view's measured size, using a GradientDrawable with a
 * transparent fill whose stroke width and color come from the two setters.
 */
package com.app.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.p74.player.R;

public class Circle extends View {
    private GradientDrawable background = new GradientDrawable();
    private int color;
    private int thickness;
    private Rect bounds;

    public Circle(Context context) {
        super(context);
        background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        background.setShape(GradientDrawable.OVAL);
        background.setColor(getResources().getColor(R.color.transperent));
        bounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds and stroke are reapplied on every draw, so setter values show only on the next
        // redraw; the setters do not request one.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        background.setBounds(bounds);
        background.setStroke(thickness, color);
        canvas.save();
        background.draw(canvas);
        canvas.restore();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setThickness(int thickness) {
        this.thickness = thickness;
    }
}
