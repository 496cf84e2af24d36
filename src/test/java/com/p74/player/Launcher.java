package com.p74.player;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.test.core.app.ApplicationProvider;

import com.app.data.MusicService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import musicapi.MusicApiServer;

/**
 * The start: Android is the host, Robolectric stands in for it. Starts the music API stand-in on 127.0.0.1
 * (port from musicapi.port, else a free one) and points the app at it through api.base.url, then opens the
 * manifest's launcher activity
 * (or the one that the property start.activity names, with the extras of start.extras: key=value,...),
 * prints its view tree with ids and texts, and saves a PNG of the screen as target/start.png.
 */
public final class Launcher {

    public static void main(String[] args) throws IOException {
        MusicApiServer server = MusicApiServer.start(Integer.getInteger("musicapi.port", 0));
        System.setProperty("api.base.url", server.baseUrl());
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the named activity, or the manifest's launcher activity when the name is empty. */
    public static Activity open(String name, String extras) throws ClassNotFoundException {
        Context context = ApplicationProvider.getApplicationContext();
        if (name == null || name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
            name = info.activityInfo.name;
        }
        Intent intent = new Intent().setClassName(context, name);
        if (extras != null) {
            for (String pair : extras.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        bindMusicService(context);
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * As the device does at the application's start, creates the image library's provider from the library's
     * manifest (Robolectric creates providers only when they are asked for), which gives the image loader its
     * context.
     */
    private static void createImageProvider(Context context) {
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                context.getPackageName() + ".com.squareup.picasso");
    }

    /**
     * As the device would, hands the screens' media browser the music service's binder when they
     * bind to it: the service is created once and its binder registered for its component.
     */
    public static void bindMusicService(Context context) {
        // The screens that a test opens after this also find the image library's provider.
        createImageProvider(context);
        ComponentName component = new ComponentName(context, MusicService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(component);
        // Created without running the main looper, so a connection that the service itself makes
        // binds only once the binder is registered, as on the device.
        MusicService service = Robolectric.buildService(MusicService.class, bind).get();
        service.onCreate();
        Shadows.shadowOf((Application) context.getApplicationContext())
                .setComponentNameAndServiceForBindService(component, service.onBind(bind));
    }

    /** Prints each view of the tree, one a line, with its id and text. */
    public static void print(View view, String indent, PrintStream out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws the view into a PNG file. */
    public static void savePng(View view, File file) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity activity = open(System.getProperty("start.activity", ""), System.getProperty("start.extras", ""));
            // The screen's first answers from the API stand-in arrive on the main thread.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            print(root, "", System.out);
            File png = new File("target/start.png");
            savePng(root, png);
            System.out.println("Saved " + png.getPath());
        }
    }
}
