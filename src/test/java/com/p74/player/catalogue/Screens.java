package com.p74.player.catalogue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.robolectric.Robolectric;

import java.util.function.Supplier;

import app.network.ApiBaseUrl;
import musicapi.MusicApiServer;

/** What the catalogue tests share: the way from the launcher's tabs, waiting, finding rows, the playing track. */
final class Screens {

    private static MusicApiServer server;

    private Screens() {
    }

    /**
     * The API stand-in, one for all the catalogue tests of the JVM: the app keeps some API clients
     * (the music sets' one among them) for the process, with the address they were built for.
     */
    static synchronized MusicApiServer server() throws java.io.IOException {
        if (server == null) {
            server = MusicApiServer.start(0);
        }
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        return server;
    }

    /** Opens the launcher and selects the tab with the given title, as the user does. */
    static Activity openTab(String title) throws Exception {
        Activity activity = Launcher.open("", "");
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        idle(200);
        return activity;
    }

    /** Starts the activity that the screen asked for, as the system does. */
    static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the main screen (the launcher for ""), taps its search field, types the query and presses search. */
    static Activity search(String screen, String query) throws Exception {
        Activity main = Launcher.open(screen, "");
        AutoCompleteTextView field = main.findViewById(R.id.atvSearch);
        field.performClick();
        idle(100);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(100);
        return main;
    }

    static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited <= millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for the shown text under the view; null when it never shows. */
    static View waitForText(View root, String text) throws InterruptedException {
        return waitFor(() -> findText(root, text));
    }

    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        T result = found.get();
        for (int i = 0; i < 600 && (result == null || Boolean.FALSE.equals(result)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = found.get();
        }
        return result;
    }

    static View findText(View view, String text) {
        // A cover may keep its title text invisible over the picture: its row counts as shown.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && (view.isShown() || ((View) view.getParent()).isShown())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list row that holds the shown text. */
    static void tapRow(View root, String text) throws InterruptedException {
        View view = waitForText(root, text);
        if (view == null) {
            throw new AssertionError("no row shows " + text);
        }
        View row = view;
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(100);
    }

    /**
     * Taps the track row at the adapter position of the first shown list under the root that holds
     * more rows than that.
     */
    static void tapTrack(View root, int position) throws InterruptedException {
        RecyclerView list = waitFor(() -> listWithMoreThan(root, position));
        if (list == null) {
            throw new AssertionError("no list holds a row at " + position);
        }
        list.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
        idle(100);
    }

    /** Waits for a shown list under the root with more rows than the given count; null when none comes. */
    static RecyclerView waitForList(View root, int moreThan) throws InterruptedException {
        return waitFor(() -> listWithMoreThan(root, moreThan));
    }

    static RecyclerView listWithMoreThan(View view, int position) {
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > position) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = listWithMoreThan(group.getChildAt(i), position);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view of the main screen's page that shows the fragment of the given class. */
    static View page(Activity main, String fragmentClass) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getName().equals(fragmentClass) && f.getView() != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shows " + fragmentClass);
    }

    /** Opens the launcher and its drawer's Feed item, as the user does; gives the feed's list. */
    static RecyclerView openFeed() throws Exception {
        Activity main = Launcher.open("", "");
        shadowOf(main).clickMenuItem(android.R.id.home);
        idle(50);
        RecyclerView drawer = main.findViewById(R.id.navigation_view);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 1600);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView label = drawer.getChildAt(i).findViewById(R.id.menurow_title);
            if (label != null && main.getString(R.string.hamburger_menu_feed).contentEquals(label.getText())) {
                drawer.getChildAt(i).performClick();
            }
        }
        return waitFor(() -> main.findViewById(R.id.feedRecyclerView));
    }
}
