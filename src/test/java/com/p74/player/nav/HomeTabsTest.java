package com.p74.player.nav;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.adapters.RecyclerBindableAdapter;

import com.google.android.material.tabs.TabLayout;
import com.p74.player.Launcher;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.solnoto.core.model.Track;
import section.SectionId;

/**
 * The home tabs' lists show the API stand-in's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void thePopularTabShowsTheCatalogueTopTracks() throws Exception {
        Activity activity = Launcher.open("", "");
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 600 && !texts.contains("Salt and Static"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.findViewById(com.p74.player.R.id.pager), texts);
        }
        // Popular holds the most played tracks; the pages beside it the music sets and the genres.
        assertTrue(texts.toString(), texts.contains("Salt and Static"));
        assertTrue(texts.toString(), texts.contains("Coastal Mornings"));
        assertTrue(texts.toString(), texts.contains("Rock"));

        // The new tracks' tab loads its list once it is chosen.
        TabLayout tabs = activity.findViewById(com.p74.player.R.id.tab_layout);
        tabs.getTabAt(SectionId.SECTION_FRESH.getPosition()).select();
        for (int i = 0; i < 600 && !texts.contains("Fields at Dawn"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            texts.clear();
            collect(activity.findViewById(com.p74.player.R.id.pager), texts);
        }
        assertTrue(texts.toString(), texts.contains("Fields at Dawn"));
    }

    /**
     * The titles of the tracks that the shown lists under the view hold, and, for other rows, their texts.
     */
    static void collect(View view, List<String> out) {
        if (view instanceof RecyclerView && view.isShown()
                && ((RecyclerView) view).getAdapter() instanceof RecyclerBindableAdapter) {
            for (Object item : ((RecyclerBindableAdapter<?, ?>) ((RecyclerView) view).getAdapter()).getItems()) {
                if (item instanceof Track) {
                    out.add(((Track) item).getTitle());
                }
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
