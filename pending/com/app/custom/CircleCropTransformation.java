/*
 * Crops a bitmap to its centred square and draws that square through a clamped shader as an
 * anti-aliased circle on a new bitmap, recycling the intermediate square; key() returns a fixed
 * name for the transformation.
 */
package com.app.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class CircleCropTransformation implements ov.e_2 {
    @Override
    public Bitmap a(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 300x200 input, size is 200 and the crop starts at x 50, y 0.
        Bitmap b1 = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);

        if (b1 != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        Bitmap b2 = Bitmap.createBitmap(size, size, bitmap.getConfig());
        Canvas c = new Canvas(b2);

        Paint p = new Paint();
        p.setShader(new BitmapShader(b1, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        p.setAntiAlias(true);
        float r = size / 2f;
        c.drawCircle(r, r, r, p);

        b1.recycle();
        return b2;
    }

    @Override
    public String key() {
        return "circle";
    }
}
