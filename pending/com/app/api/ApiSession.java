/*
 * Obtains and caches an API session token through a two-step handshake. A hello request returns a
 * server token, which is joined with a locally decoded salt, hashed, and sent to the authorize
 * request. The token provider holds the result, so later calls return the stored value without
 * network traffic until clearToken empties it. One shared instance is built on first request, and
 * getToken must run off the main thread because it executes both Retrofit calls synchronously.
 * Failures are logged to analytics and the logger and yield an empty string instead of an
 * exception.
 */
package com.app.api;

import android.os.Looper;
import android.util.Base64;

import com.app.App;
import com.app.AppUtils;
import com.app.Logger;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.api.http.ApiClientFactory;
import com.app.api.http.ApiService;
import com.app.api.http.model.TokenResponse;
import com.app.api.token.TokenProvider;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApiSession {

    /**
     * Created lazily by getInstance and kept for as long as the class stays loaded.
     */
    private static ApiSession instance;
    private TokenProvider tokenStorage;
    /**
     * Built once per session instance from the app settings handler, so both handshake calls go
     * through the same service object.
     */
    private ApiService api = ApiClientFactory.createApiService(App.instance.getSettingsHandler());
    private static String salt = "";
    /**
     * Holds the URL of the most recent request so the error report in the catch block can name the
     * call that failed.
     */
    private String lastUrl;
    private final AnalyticsLogger analytics;

    /**
     * Only the first call's arguments are used; later calls return the existing instance whatever
     * provider or logger they pass.
     */
    public static ApiSession getInstance(TokenProvider tokenStorage, AnalyticsLogger analytics) {
        if (instance == null) {
            instance = new ApiSession(tokenStorage, analytics);
        }
        return instance;
    }

    private ApiSession(TokenProvider tokenStorage, AnalyticsLogger analytics) {
        this.tokenStorage = tokenStorage;
        this.analytics = analytics;
    }

    /**
     * Synchronized so that concurrent background callers run the handshake one at a time; a caller
     * waiting behind a successful handshake finds the stored token and returns it directly.
     */
    public synchronized String getToken() {
        // The blocking execute calls below would stall the UI thread, so main-thread callers are
        // rejected with an exception.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("Method must run in not main thread!");
        } else {
            if (!AppUtils.isBlank(tokenStorage.getToken())) {
                return tokenStorage.getToken();
            }
            retrofit2.Call<TokenResponse> hello = api.getHello();
            try {
                lastUrl = hello.request().url().toString();
                retrofit2.Response<TokenResponse> authReturn = hello.execute();
                String token = "";
                TokenResponse response = authReturn.body();
                // A missing hello body leaves the token empty, and the handshake still continues
                // with it.
                if (response != null) {
                    token = response.getToken();
                }
                // The authorize request carries the server token plus a hash of that token joined
                // with the decoded salt.
                String hash = md5(token + decodeWithKey("", salt));
                retrofit2.Call<TokenResponse> auth = api.authorize(token, hash);
                lastUrl = auth.request().url().toString();
                retrofit2.Response<TokenResponse> apiResponse = auth.execute();
                String resultToken = "";
                TokenResponse tokenResponse = apiResponse.body();
                if (tokenResponse != null) {
                    resultToken = tokenResponse.getToken();
                }
                // Only a non-blank authorize result is stored; otherwise nothing is cached and the
                // method falls through to return an empty string.
                if (!AppUtils.isBlank(resultToken)) {
                    tokenStorage.setToken(resultToken);
                    return resultToken;
                }
            } catch (Exception e) {
                // Any failure, including network errors, is recorded with its message, the network
                // type and the carrier name.
                EventParams eventParams = new EventParams();
                if (e.getMessage() != null) {
                    eventParams.putParam("error_msg", e.getMessage());
                }
                eventParams.putParam("internet_type", AppUtils.getNetworkTypeName());
                eventParams.putParam("operator_name", AppUtils.getCarrierName());
                analytics.logEvent("hello_exception", eventParams);
                Logger.logException(this, e);
                // The error report naming the last URL attempted is sent only when a network is
                // available.
                if (AppUtils.isNetworkAvailable(App.getContext())) {
                    App.instance.getPushManager().reportError(lastUrl, App.getContext(), "ExampleApiException");
                }
            }
            return "";
        }
    }

    /**
     * Dropping the cached token makes the next getToken call repeat the handshake.
     */
    public void clearToken() {
        tokenStorage.setToken(null);
    }

    /**
     * Static entry point to decodeWithKey that uses the class salt as the key.
     */
    public static String decode(String salt) {
        return decodeWithKey(salt, ApiSession.salt);
    }

    /**
     * Feeds the string's platform-default bytes into a MessageDigest and builds a hex string from
     * the digest, converting each byte as an unsigned value; if the algorithm lookup fails it logs
     * and returns an empty string.
     */
    private String md5(String s) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Logger.logException(this, e);
        }
        return "";
    }

    /**
     * Base64-decodes the input with default flags, then XORs the resulting chars with the key.
     */
    private static String decodeWithKey(String encoded, String key) {
        return xorWithKey(new String(Base64.decode(encoded, 0)), key);
    }

    // XORs every char with the key, repeating the key as needed
    private static String xorWithKey(String s, String key) {
        char[] a = s.toCharArray();
        char[] k = key.toCharArray();

        char[] result = new char[a.length];

        int kl = k.length;
        for (int i = 0; i < a.length; i++) {
            // Index i pairs with key char i % kl, so with a three-char key the fourth char reuses
            // the first key char.
            result[i] = (char) (a[i] ^ k[i % kl]);
        }

        return new String(result);
    }
}
