/*
 * Loads one house ad for a placement and shows it either inline in a WebView or through a
 * full-screen interstitial activity. start() schedules a task that moves to the main thread, posts
 * the unexpired stored cookies and the user agent, parses the reply into a ZNAd, saves the reply's
 * cookies and calls loadAd. loadAd fills the WebView only when adType is 0, requests the
 * show-tracking URL and reports the outcome to the Listener. The ad, timer and WebView fields are
 * shared state that destroy() tears down.
 */
package com.app.ad.ZNAd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import app.network.ApiBaseUrl;

import com.app.Logger;
import com.app.ad.interstitial.InterstitialDisplay;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.RawApiService;
import com.app.model.ZNAd;
import com.app.tools.PreferenceHelper;
import com.app.ui.activity.ZInterstitialActivity;
import com.crashlytics.android.a_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.URLEncoder;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.Nonnull;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ZNAdView extends RelativeLayout implements InterstitialDisplay {
    /**
     * Holds the last parsed response; loadAd, show and both tracking calls read it, so it must be
     * set before any of them run.
     */
    private ZNAd ad;
    private int adType = 1;
    /**
     * Must be set before start(), which throws NullPointerException when it is null; the network
     * callbacks call it without checking for null.
     */
    private Listener listener;
    private RawApiService mApiService;
    private String placementId = "default";
    private Timer timer;
    private WebView webView;
    GsonBuilder gsonBuilder = new GsonBuilder();
    Gson jsonParser = this.gsonBuilder.create();

    public interface Listener {
        void onAdFailed();

        void onAdLoaded();
    }

    public ZNAdView(Context context, int mAdType, String mPlacementId) {
        super(context);
        this.adType = mAdType;
        this.placementId = mPlacementId;
        this.mApiService = ApiClientFactory.createRawApiService();
    }

    /**
     * Schedules AdRequestTask with zero delay on a new Timer thread, so start() returns before the
     * request begins.
     */
    public void start() {
        if (this.listener == null) {
            throw new NullPointerException("Listener not found");
        }
        this.timer = new Timer();
        this.timer.schedule(new AdRequestTask(), 0);
    }

    /**
     * Runs on the Timer thread but posts all of its work to the main looper, so the preference
     * reads, the view access and the Retrofit enqueue happen on the UI thread.
     */
    class AdRequestTask extends TimerTask {
        @Override
        public void run() {
            if (Looper.getMainLooper() == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    JSONObject reqBody = new JSONObject();
                    try {
                        reqBody.put("cookies", getCookies());
                        reqBody.put("userAgent", System.getProperty("http.agent"));
                    } catch (JSONException e) {
                        Logger.logException(this, e);
                    }
                    Logger.log(2, "ADV", "HouseAd - Load");
                    String reqUrl = ApiBaseUrl.resolve("https://ads.example/") + "mobad01/single?t=mobileApp-" + ZNAdView.this.placementId + "&v=425";
                    mApiService.postRaw(reqUrl, RequestBody.create(MediaType.parse("text/plain"), reqBody.toString())).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
                            try {
                                if (apiResponse.body() == null) {
                                    ZNAdView.this.listener.onAdFailed();
                                    return;
                                }
                                String stringRes = apiResponse.body().string();
                                Logger.log(2, "ADV", "HouseAd - " + stringRes);
                                // Gson returns null for empty input, which leads to the not-found
                                // branch; malformed JSON throws and reaches the catch below.
                                ZNAdView.this.ad = ZNAdView.this.jsonParser.fromJson(stringRes, ZNAd.class);
                                if (ZNAdView.this.ad != null) {
                                    Logger.log(2, "ADV", "HouseAd - onAdLoad");
                                    // Cookies are saved before loadAd so that the next request for
                                    // this placement sends them; a null cookies field throws here
                                    // and ends in onAdFailed through the catch.
                                    ZNAdView.this.saveCookies(ZNAdView.this.ad.cookies);
                                    ZNAdView.this.loadAd();
                                } else {
                                    Logger.log(2, "ADV", "HouseAd - onAdNotFound");
                                    ZNAdView.this.listener.onAdFailed();
                                }
                            } catch (Exception e) {
                                // Any exception from reading, parsing, saving or loading is
                                // reported to the listener as a failure.
                                a_2.a("HouseAdResult", apiResponse.toString());
                                Logger.logException(this, e);
                                ZNAdView.this.listener.onAdFailed();
                                e.printStackTrace();
                            }
                        }

                        // Transport failures, such as no network or a cancelled call, end here and
                        // are reported as onAdFailed.
                        @Override
                        public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
                            a_2.a("HouseAdResult", t.getMessage());
                            ZNAdView.this.listener.onAdFailed();
                            t.printStackTrace();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fails when the ad or its code is missing, and removes any old WebView first. Otherwise it
     * loads the code into the WebView for adType 0; for other types the code stays in the ad field
     * for show(). In both cases the show-tracking URL is requested before onAdLoaded.
     */
    private void loadAd() {
        try {
            if (this.ad == null || this.ad.code == null) {
                removeWebView();
                if (this.listener != null) {
                    this.listener.onAdFailed();
                    return;
                }
                return;
            }
            if (this.adType == 0) {
                createWebView();
                // URLEncoder turns spaces into + and a literal + into %2B, so replacing + restores
                // only the spaces: "a b+c" becomes "a+b%2Bc" and then "a b%2Bc", the
                // percent-encoded form that loadData takes when the data is not base64.
                this.webView.loadData(URLEncoder.encode(this.ad.code, "utf-8").replaceAll("\\+", " "), "text/html", "en_US");
            }
            notifyShow();
            if (this.listener != null) {
                this.listener.onAdLoaded();
            }
        } catch (Exception e) {
            Logger.logException(this, e);
            if (this.listener != null) {
                this.listener.onAdFailed();
            }
        }
    }

    /**
     * Builds the WebView at most once; later calls reuse it, so a second loadAd replaces the page
     * inside the same view.
     */
    private void createWebView() {
        if (this.webView == null) {
            this.webView = new WebView(getContext());
            this.webView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.webView.setBackgroundColor(Color.TRANSPARENT);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.setWebViewClient(new WebViewClient() {
                // Every navigation goes to an external browsable activity and is counted as a
                // click, and returning true keeps the WebView on the ad page; the click is
                // reported even when no activity could open the link.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    try {
                        ZNAdView.this.getContext().startActivity(viewIntent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; stay on the current page.
                    }
                    ZNAdView.this.notifyClick();
                    return true;
                }
            });
            addView(this.webView);
        }
    }

    /**
     * Fire-and-forget GET to the ad's onShow URL; both callbacks are empty, so the result never
     * reaches the listener.
     */
    private void notifyShow() {
        this.mApiService.getRaw(this.ad.onShow).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
            }
        });
    }

    private void notifyClick() {
        this.mApiService.getRaw(this.ad.onClick).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> apiCall, Response<ResponseBody> apiResponse) {
            }

            @Override
            public void onFailure(Call<ResponseBody> apiCall, Throwable t) {
            }
        });
    }

    private void removeWebView() {
        removeAllViewsInLayout();
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }

    /**
     * The key is "-" plus the placement id, for example "-home", so each placement keeps its own
     * cookie set and a single save time that getCookies measures every lifetime from.
     */
    private void saveCookies(JsonObject cookies) {
        String key = String.format(Locale.getDefault(), "-%s", new Object[]{this.placementId});
        PreferenceHelper.setZnCookie(getContext(), key, cookies.toString());
        PreferenceHelper.setZnCookieSetTime(getContext(), key, System.currentTimeMillis());
    }

    // Returns the stored cookies whose lifetime (in seconds) has not yet run out.
    private JSONObject getCookies() {
        String key = String.format(Locale.getDefault(), "-%s", new Object[]{this.placementId});
        JSONObject result = new JSONObject();
        String cookiesStr = PreferenceHelper.getZnCookie(getContext(), key);
        if (cookiesStr != null) {
            try {
                JSONObject cookies = new JSONObject(cookiesStr);
                // names() is null for an empty stored object, so this line throws and the empty
                // result is returned; a malformed entry stops the loop but keeps the entries
                // already added.
                for (int i = 0; i < cookies.names().length(); i++) {
                    String cookieKey = (String) cookies.names().get(i);
                    JSONObject object = cookies.getJSONObject(cookieKey);
                    // Lifetime is in seconds and counts from the save time: with a lifetime of
                    // 3600 saved at time T, the cookie is sent while the time is before T +
                    // 3600000 ms and is dropped after that.
                    if ((object.getLong("lifetime") * 1000) + PreferenceHelper.getZnCookieSetTime(getContext(), key) > System.currentTimeMillis()) {
                        result.put(cookieKey, object.getString("value"));
                    }
                }
            } catch (Exception e) {
                Logger.logException(this, e);
            }
        }
        return result;
    }

    /**
     * Needs a loaded ad, because ad.code is read directly and a call before a successful load
     * throws. The code is encoded as in loadAd and passed to ZInterstitialActivity in three string
     * extras, with no network request or listener callback.
     */
    @Override
    public void show(@Nonnull Activity activity) throws Exception {
        Intent intent = new Intent(activity, ZInterstitialActivity.class);
        intent.putExtra("ZINTERSTITIAL_DATA", URLEncoder.encode(this.ad.code, "utf-8").replaceAll("\\+", " "));
        intent.putExtra("ZINTERSTITIAL_MIME", "text/html");
        intent.putExtra("ZINTERSTITIAL_ENCODING", "en_US");
        activity.startActivity(intent);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Cancels a pending request task and frees the WebView; requests already enqueued keep
     * running, so listener callbacks can still arrive after this call.
     */
    public void destroy() {
        removeAllViews();
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }
}
