package com.p74.player.catalogue;

import static com.p74.player.catalogue.Screens.idle;
import static com.p74.player.catalogue.Screens.tapRow;
import static com.p74.player.catalogue.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * What the search leads on to beyond its first answer: suggestions while typing, the next page of
 * tracks, and the music sets beyond those the strip holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Screens.server();
    }

    /** Scrolls the list down until it can't go further, as a finger does. */
    private static void scrollToEnd(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 10 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight());
            idle(100);
        }
    }

    @Test
    public void typingSuggestsQueries() throws Exception {
        Activity main = Launcher.open("", "");
        AutoCompleteTextView field = main.findViewById(R.id.atvSearch);
        field.performClick();
        idle(100);
        field.setText("mira");
        // The field waits for typing to pause before it asks for suggestions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListAdapter suggestions = field.getAdapter();
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> suggestions.getCount() > 0));
        assertEquals("Mira Sol", suggestions.getItem(0));
    }

    @Test
    public void theFoundTracksLoadTheirNextPageAtTheListEnd() throws Exception {
        Activity main = Screens.search("", "o");
        RecyclerView tracks = main.findViewById(R.id.search_tracks_list);
        assertNotNull(waitForText(tracks, "Salt and Static"));

        scrollToEnd(tracks);
        // Twelve tracks are found, five a page: the sixth comes with page 2.
        assertNotNull(waitForText(tracks, "Blue Hour Walk"));
    }

    @Test
    public void moreInTheMusicSetStripOpensAllTheSetsFound() throws Exception {
        Activity main = Screens.search("", "o");
        View pager = main.findViewById(R.id.pager);
        RecyclerView strip = (RecyclerView) Screens.waitFor(() -> {
            View name = Screens.findText(pager, "Coastal Mornings");
            return name == null ? null : (View) name.getParent().getParent().getParent();
        });
        // More sets are found than the strip holds: its last item leads on to all of them.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        idle(100);
        tapRow(strip, main.getString(R.string.list_load_more));

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.app.obrelio.MusicSetListActivity", next.getComponent().getClassName());
        assertEquals("o", next.getStringExtra("extra_search_query"));
    }

    @Test
    public void theMusicSetListForAQueryLoadsItsNextPage() throws Exception {
        Activity list = Launcher.open("com.app.obrelio.MusicSetListActivity", "extra_search_query=o");
        View root = list.getWindow().getDecorView();
        RecyclerView sets = Screens.waitForList(root, 4);
        assertNotNull(sets);
        int firstPage = sets.getAdapter().getItemCount();

        scrollToEnd(sets);
        // Twenty sets a page: the twenty-first set found comes with page 2.
        assertNotNull(waitForText(root, "Loud Quiet"));
        assertTrue(sets.getAdapter().getItemCount() > firstPage);
    }

    @Test
    public void theOlderMainScreensFieldSuggestsQueries() throws Exception {
        Activity main = Launcher.open("com.app.activity.MainActivity", "");
        AutoCompleteTextView field = main.findViewById(R.id.atvSearch);
        field.performClick();
        idle(100);
        field.setText("mira");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListAdapter suggestions = field.getAdapter();
        assertEquals(Boolean.TRUE, Screens.waitFor(() -> suggestions != null && suggestions.getCount() > 0));
        assertEquals("Mira Sol", suggestions.getItem(0));
    }
}
