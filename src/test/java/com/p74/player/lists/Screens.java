package com.p74.player.lists;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.p74.player.Launcher;
import com.p74.player.R;

import java.util.function.BooleanSupplier;

import app.core.TrackDatabase;
import net.solnoto.core.model.Track;

/** What the list tests share: the way from the launcher's drawer, waiting, looking up views, test data. */
final class Screens {

    private Screens() {
    }

    /** Opens the launcher and picks the drawer row with the given title, as the user does. */
    static Activity openFromDrawer(int titleRes) throws Exception {
        Activity activity = Launcher.open("", "");
        ((androidx.drawerlayout.widget.DrawerLayout) activity.findViewById(R.id.drawer_layout))
                .openDrawer(androidx.core.view.GravityCompat.START, false);
        idle(100);
        RecyclerView navigation = activity.findViewById(R.id.navigation_view);
        navigation.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        navigation.layout(0, 0, 480, 1600);
        row(findText(navigation, activity.getString(titleRes), false)).performClick();
        idle(300);
        return activity;
    }

    static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static View findText(View view, String text) {
        return findText(view, text, true);
    }

    /** The text view showing the text; with shownOnly, only among the views on screen. */
    static View findText(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (!shownOnly || view.isShown())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the shown lists hold, from their adapters: the title of each track, the name of each file.
     */
    static java.util.List<String> listed(View view) {
        java.util.List<String> names = new java.util.ArrayList<>();
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) view).getAdapter();
            java.util.List<?> items = adapter instanceof com.app.adapters.RecyclerBindableAdapter
                    ? ((com.app.adapters.RecyclerBindableAdapter<?, ?>) adapter).getItems()
                    : adapter instanceof app.downloadqueue.DownloadQueueAdapter
                    ? ((app.downloadqueue.DownloadQueueAdapter) adapter).getItems()
                    : adapter instanceof app.adapters.HeaderFooterAdapter
                    ? ((app.adapters.HeaderFooterAdapter<?, ?>) adapter).getItems()
                    : java.util.Collections.emptyList();
            for (Object item : items) {
                Track track = item instanceof Track ? (Track) item
                        : item instanceof app.attrs.DownloadItem ? ((app.attrs.DownloadItem) item).getTrack() : null;
                if (track != null) {
                    names.add(track.getTitle());
                }
                if (item instanceof app.attrs.DownloadItem && ((app.attrs.DownloadItem) item).getFile() != null) {
                    names.add(((app.attrs.DownloadItem) item).getFile().getName());
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                names.addAll(listed(((ViewGroup) view).getChildAt(i)));
            }
        }
        return names;
    }

    /** The view or the nearest of its parents that reacts to a tap. */
    static View clickable(View view) {
        View target = view;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        return target;
    }

    /** The list row that holds the view. */
    static View row(View view) {
        View row = view;
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static Track savedTrack(long id, String artist, String title, String localPath) {
        Track track = new Track(0, id);
        track.setTitle(title);
        track.getArtist().setName(artist);
        track.setLocalPath(localPath);
        TrackDatabase.getInstance(context()).saveTrack(track);
        return track;
    }

    static long playlist(String name, Track... tracks) {
        SQLiteDatabase db = TrackDatabase.getInstance(context()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shared_id", java.util.UUID.randomUUID().toString());
        values.put("name", name);
        values.put("position", 10);
        values.put("type", 0);
        values.put("visible_for_user", 1);
        long id = db.insert("playlist", null, values);
        for (int i = 0; i < tracks.length; i++) {
            ContentValues row = new ContentValues();
            row.put("track_id", TrackDatabase.getInstance(context()).findTrackRowId(tracks[i].getTrackId()));
            row.put("playlist_id", id);
            row.put("position", i);
            db.insert("track_playlist", null, row);
        }
        return id;
    }

    static String queryString(String sql, String... args) {
        try (Cursor cursor = TrackDatabase.getInstance(context()).getReadableDatabase().rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** The view of the given id that shows on screen, first in the tree. */
    static View shownView(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the launcher and the menu of the first track row of its list, once the list has loaded. */
    static View firstTrackMenu(Activity activity) throws InterruptedException {
        return firstTrackMenu(activity.getWindow().getDecorView());
    }

    /** Opens the menu of the first track row under the view, once a list there has loaded. */
    static View firstTrackMenu(View view) throws InterruptedException {
        waitFor(() -> shownView(view, R.id.trackMenuButton) != null);
        shownView(view, R.id.trackMenuButton).performClick();
        idle(100);
        return shadowOf((android.app.Application) context()).getLatestPopupWindow().getContentView();
    }
}
