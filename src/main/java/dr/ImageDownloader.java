package dr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import er.ImageCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads an image and decodes it to a bitmap. The request runs in the background and the
 * callback is called on the download thread, not on the main thread.
 */
public class ImageDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public void load(String url, ImageCallback<Bitmap> callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(e);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(new IOException("HTTP " + response.code() + " for " + url));
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(body.byteStream());
                    if (bitmap == null) {
                        callback.onError(new IOException("Not an image: " + url));
                    } else {
                        callback.onSuccess(bitmap);
                    }
                }
            }
        });
    }
}
