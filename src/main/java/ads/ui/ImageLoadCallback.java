/*
 * Handles the banner download result. Success stores the bitmap on the banner and posts
 * setImageBitmap to the main looper, failure logs the error, and either way the optional
 * completion runs on the callback's thread.
 */
package ads.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import er.ImageCallback;

class ImageLoadCallback implements ImageCallback<Bitmap> {
    final BannerImageView banner;
    final Runnable completion;

    ImageLoadCallback(BannerImageView bannerImageView, Runnable runnable) {
        banner = bannerImageView;
        completion = runnable;
    }

    @Override
    public void onError(Throwable error) {
        Log.e(BannerImageView.logTag(), "Load banner image failed", error);
        if (completion != null) {
            completion.run();
        }
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        BannerImageView.logTag();
        banner.bitmap = bitmap;
        // Views may change only on the UI thread, so the update is posted to the main looper
        // whatever thread this runs on.
        new Handler(Looper.getMainLooper()).post(() -> banner.setImageBitmap(banner.bitmap));
        if (completion != null) {
            completion.run();
        }
    }
}
