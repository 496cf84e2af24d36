package com.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import app.common.NetworkUtils;
import g0.KeyboardUtils;
import provider.AppProvider;

/**
 * App-wide helpers: toasts, keyboard, text checks, network state, plurals and paths. The network,
 * text and plural work is done by NetworkUtils, the keyboard work by KeyboardUtils.
 */
public class AppUtils {

    /**
     * True after showKeyboard, false again after hideKeyboard. It records what this class asked
     * for, not what the input method actually shows.
     */
    public static boolean softInputShown = false;

    public static boolean isBlank(CharSequence text) {
        return NetworkUtils.isBlank(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return NetworkUtils.isEmpty(text);
    }

    /**
     * Trims the text and turns every run of whitespace inside it into one space.
     */
    public static String normalizeSpaces(String text) {
        return NetworkUtils.normalizeName(text);
    }

    public static void showKeyboard(View view) {
        KeyboardUtils.showKeyboard(view);
        softInputShown = true;
    }

    public static void hideKeyboard(View view) {
        KeyboardUtils.hideKeyboard(view);
        softInputShown = false;
    }

    public static void hideKeyboard(Activity activity) {
        KeyboardUtils.hideKeyboard(activity);
        softInputShown = false;
    }

    /**
     * Shows a toast, long when longDuration is set. It is posted to the main thread, so services
     * and workers may call it too.
     */
    public static void showToast(final String text, boolean longDuration) {
        final Context context = AppProvider.getAppContext();
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void showToast(String text) {
        showToast(text, false);
    }

    public static void showToast(@StringRes int resId) {
        showToastFromResource(resId, false);
    }

    public static void showLongToast(String text) {
        showToast(text, true);
    }

    public static void showToastFromResource(@StringRes int resId, boolean longDuration) {
        showToast(AppProvider.getAppContext().getString(resId), longDuration);
    }

    public static Resources getResources() {
        return AppProvider.getAppContext().getResources();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isOnline(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getNetworkTypeName() {
        return NetworkUtils.getInternetType();
    }

    public static String getCarrierName() {
        return NetworkUtils.getOperatorName();
    }

    public static String getPluralString(int count, @StringRes int one, @StringRes int few, @StringRes int many) {
        return NetworkUtils.pluralize(count, one, few, many);
    }

    /**
     * The folder the local music screens open at home.
     */
    public static String getMusicDirPath() {
        return NetworkUtils.getRootPath();
    }

    /**
     * Deletes the file at path, which is either a content:// URI or a plain file path. Returns
     * whether it was deleted.
     */
    public static boolean deleteFile(String path) {
        if (NetworkUtils.isContentUri(path)) {
            DocumentFile file = DocumentFile.fromSingleUri(AppProvider.getAppContext(), Uri.parse(path));
            return file.delete();
        }
        return new File(path).delete();
    }

    /**
     * Opens this app's page in the app store.
     */
    public static void openPlayStoreListing(Activity activity) {
        KeyboardUtils.openMarket(activity);
    }

    /**
     * Opens url in the app that handles it, e.g. the browser. The application context may be
     * passed, so the screen starts in a new task.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Package name and version name, e.g. "com.example.player/1.2.3", with only the package name
     * when the version can't be read.
     */
    public static String getAppInfo(Context context) {
        String packageName = context.getPackageName();
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return packageName + "/" + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
