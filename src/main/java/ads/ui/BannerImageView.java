/*
 * An ImageView that fills its parent, fits its image inside it and downloads that image from a URL
 * given at construction. load starts the download through ImageDownloader, and ImageLoadCallback
 * stores the bitmap and sets it on the main thread. Clicks are forwarded to the listener passed
 * in.
 */
package ads.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import dr.ImageDownloader;

public class BannerImageView extends ImageView implements View.OnClickListener {
    private static final String TAG = "Fenvelia." + BannerImageView.class.getSimpleName();
    /**
     * Package-visible so ImageLoadCallback can store the downloaded image; null until a download
     * succeeds.
     */
    Bitmap bitmap;
    private String bannerUrl;
    private OnClickListener clickListener;

    public BannerImageView(Context context, String bannerUrl, View.OnClickListener listener) {
        super(context);
        this.bannerUrl = bannerUrl;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.FIT_CENTER);
        // Without a listener the view does not register as clickable.
        if (listener != null) {
            clickListener = listener;
            setOnClickListener(this);
        }
    }

    static String logTag() {
        return TAG;
    }

    public boolean isEmpty() {
        return bannerUrl == null || bannerUrl.length() == 0;
    }

    public void load(Runnable runnable) {
        if (isEmpty()) {
            // With no URL nothing is fetched, but the completion still runs at once.
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        new ImageDownloader().load(bannerUrl, new ImageLoadCallback(this, runnable));
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }
}
