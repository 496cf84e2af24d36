package com.p74.player.nav;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.app.ui.activity.MainActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/**
 * The toolbar's search field opens search, and a search shows what the API stand-in finds.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenSearchTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void aSearchFromTheToolbarShowsTheFoundTracks() throws Exception {
        MainActivity activity = (MainActivity) Launcher.open("", "");

        shadowOf(activity).clickMenuItem(R.id.search);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isActiveSearch());

        TextView field = activity.findViewById(R.id.atvSearch);
        field.setText("salt");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 600 && !texts.contains("Salt and Static"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            HomeTabsTest.collect(activity.findViewById(R.id.pager), texts);
        }
        assertTrue(texts.toString(), texts.contains("Salt and Static"));
    }
}
