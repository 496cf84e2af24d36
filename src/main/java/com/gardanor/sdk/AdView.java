/*
 * Layout that draws a bitmap ad and opens its click URL when touched. XML attributes in the SDK
 * namespace set adType, a required appId and autoLoad; outside the layout editor the constructor
 * then builds an AdLoader that reports through loadListener. onAdLoaded stores the bitmap and
 * click URL and asks for layout and redraw; onMeasure fits the size to the ad type's aspect ratio,
 * onDraw scales the bitmap into viewRect, and onTouchEvent sends ACTION_DOWN to AdClickHandler
 * once the loader is ready. Detaching destroys the loader.
 */
package com.gardanor.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.gardanor.sdk.util.AdClickHandler;
import com.gardanor.sdk.util.AdTypeUtils;
import com.gardanor.sdk.util.DimensionUtils;
import com.gardanor.sdk.util.StringUtils;
import com.gardanor.sdk.internal.AdLoader;
import com.gardanor.sdk.internal.AdResult;
import com.gardanor.sdk.internal.AdSize;

import java.text.ParseException;

public class AdView extends RelativeLayout {

    /**
     * Replaced in the constructor by the autoLoad attribute, which also defaults to false.
     */
    private boolean autoLoad = false;

    private String appId;
    private AdType adType;
    private AdLoader adLoader;

    private Bitmap bitmap;
    /**
     * bitmapRect is the source region, the whole bitmap; viewRect is the target, set to the
     * measured size in onMeasure.
     */
    private final Rect bitmapRect = new Rect();
    private final Rect viewRect = new Rect();
    private final Paint paint = new Paint();

    private String clickUrl;

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        // In the layout editor the attributes are still read, so a missing appId still fails, but
        // no loader is created.
        if (isInEditMode()) {
            return;
        }
        initLoader(context);
    }

    public int getRefreshInterval () {
        return adLoader.getRefreshInterval();
    }

    /**
     * Changes the time interval to look for a new ad.
     *
     * @param interval The new interval.
     */
    public void setRefreshInterval(int interval) {
        adLoader.setRefreshInterval(interval);
    }

    /**
     * Sets the listener to receive the events for this ad.
     *
     * @param listener The listener.
     */
    public void setAdListener(AdListener listener) {
        adLoader.setAdListener(listener);
    }

    /**
     * Passes an ad request to the loader of this AdView.
     *
     * @param adRequest The ad request; a default one is used when null.
     */
    public void setAdRequest(AdRequest adRequest) {
        // A null request is replaced by a new AdRequest built from this view's context.
        if (adRequest == null) {
            adRequest = new AdRequest(getContext());
        }
        adLoader.setAdRequest(adRequest);
    }

    public boolean isAdReady() {
        return adLoader.isReady();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loader is created only in the constructor, so it is destroyed here before the view
        // is detached.
        adLoader.destroy();
        super.onDetachedFromWindow();
    }

    // Keeps the ad's aspect ratio for the dimensions that are not exactly specified.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdSize dfpAdSize = AdTypeUtils.getAdSize(adType);
        int defaultWidth = DimensionUtils.dpToPx(getResources(), dfpAdSize.getWidth());
        int defaultHeight = DimensionUtils.dpToPx(getResources(), dfpAdSize.getHeight());

        // resolveSize returns the default for UNSPECIFIED, the smaller of default and spec size
        // for AT_MOST, and the spec size for EXACTLY.
        int measuredWidth = resolveSize(defaultWidth, widthMeasureSpec);
        int measuredHeight = resolveSize(defaultHeight, heightMeasureSpec);

        boolean measureWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY;
        boolean measureHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;

        if (measureWidth || measureHeight) {
            float ratio = (float) defaultWidth / defaultHeight;
            boolean scaledToWidth = false;
            if (measureWidth) {
                // Despite its name, scaledHeight is the width that matches measuredHeight at the
                // ad's ratio. Example with a 640x100 px default (ratio 6.4), width AT_MOST 1000
                // and height EXACTLY 50: measuredWidth starts at 640, scaledHeight is 320, the
                // re-resolve gives 320, and 320 <= 320 keeps width 320, giving 320x50.
                int scaledHeight = (int) (measuredHeight * ratio);
                if (!measureHeight) {
                    measuredWidth = resolveSize(scaledHeight, widthMeasureSpec);
                }
                scaledToWidth = scaledHeight <= measuredWidth;
                if (scaledToWidth) {
                    measuredWidth = scaledHeight;
                }
            }
            if (!scaledToWidth && measureHeight) {
                // scaledWidth is the height that matches measuredWidth. Example with the same
                // 640x100 default, width EXACTLY 320 and height AT_MOST 200: measuredHeight starts
                // at 100, scaledWidth is 50, the re-resolve gives 50, and the result is 320x50.
                int scaledWidth = (int) (measuredWidth / ratio);
                if (!measureWidth) {
                    measuredHeight = resolveSize(scaledWidth, heightMeasureSpec);
                }
                if (scaledWidth <= measuredHeight) {
                    measuredHeight = scaledWidth;
                }
            }
        }

        // onDraw stretches the bitmap into this rect, so it fills the measured size.
        viewRect.set(0, 0, measuredWidth, measuredHeight);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isAdReady() && !isInEditMode()) {
            canvas.drawBitmap(bitmap, bitmapRect, viewRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Only ACTION_DOWN opens the click URL and is consumed; other actions, and any touch
        // before the ad is ready, go to the default handling.
        if (isAdReady() && event.getAction() == MotionEvent.ACTION_DOWN) {
            AdClickHandler.handleClick(getContext(), clickUrl);
            handled = true;
        }
        if (!handled) {
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    private void initLoader(Context context) {
        adLoader = new AdLoader(this, appId, adType);
        adLoader.setLoadListener(loadListener);

        // ViewGroups skip onDraw by default; without this the bitmap would never be drawn.
        setWillNotDraw(false);

        // With autoLoad, a default request is sent at once, so no setAdRequest call is needed.
        if (autoLoad) {
            setAdRequest(new AdRequest(context));
        }
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read only under this namespace URI, so the XML must declare them with it.
        String adTypeStr = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.gardanor.sdk", "adType");
        if (StringUtils.isNotEmpty(adTypeStr)) {
            try {
                adType = AdTypeUtils.fromString(adTypeStr);
            } catch (ParseException e) {
                // An invalid adType fails inflation with IllegalArgumentException instead of using
                // a default.
                throw new IllegalArgumentException("XML attribute 'adType' has invalid value " + adTypeStr);
            }
        }
        else {
            // An empty or missing adType falls back to Banner_320x50.
            adType = AdType.Banner_320x50;
        }

        appId = attrs.getAttributeValue("http://schemas.android.com/apk/lib/com.gardanor.sdk", "appId");
        if (appId == null) {
            throw new IllegalArgumentException("Required XML attribute 'appId' is missing");
        }

        autoLoad = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/lib/com.gardanor.sdk", "autoLoad", false);
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // The bitmap must not be null; its full bounds become the source rect, and requestLayout
        // plus invalidate run onMeasure and onDraw again.
        bitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        requestLayout();
        invalidate();
    }

    private final AdLoader.AdLoadListener loadListener = new AdLoader.AdLoadListener() {
        @Override
        public void onAdLoaded(AdResult result) {
            setBitmap(result.bitmap);
            // The click URL comes from the result's request and is used on the next ACTION_DOWN.
            clickUrl = result.request.getClickUrl();
        }
    };
}
