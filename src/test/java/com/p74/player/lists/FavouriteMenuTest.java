package com.p74.player.lists;

import static com.p74.player.lists.Screens.queryString;
import static com.p74.player.lists.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.PopupWindow;

import com.p74.player.ApiStandIn;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The track menu's like adds the track to the favourite playlist; its dislike takes it out again. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteMenuTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    private static final String FAVOURITES = "SELECT count(*) FROM track_playlist WHERE playlist_id = 1";

    @Test
    public void theTrackMenuLikesATrackAndDislikesItAgain() throws Exception {
        Activity activity = Launcher.open("", "");
        // The popular and the new pages are both attached: both menus open on the list that loaded first.
        View decor = activity.getWindow().getDecorView();
        waitFor(() -> Screens.shownView(decor, R.id.trackMenuButton) != null);
        // The screen's loads settle first: a list that loads again shows new track objects.
        ApiStandIn.idleAWhile();
        View list = (View) Screens.row(Screens.shownView(decor, R.id.trackMenuButton)).getParent();

        Screens.firstTrackMenu(list).findViewById(R.id.itemLike).performClick();
        // The like is done when its menu closes: the row is saved and the track marked liked by then.
        PopupWindow likedMenu = shadowOf((Application) Screens.context()).getLatestPopupWindow();
        waitFor(() -> !likedMenu.isShowing());
        assertEquals("1", queryString(FAVOURITES));

        // The menu now offers to take the track out of the favourites.
        View dislike = Screens.firstTrackMenu(list).findViewById(R.id.itemDislike);
        assertEquals(View.VISIBLE, dislike.getVisibility());
        dislike.performClick();
        waitFor(() -> "0".equals(queryString(FAVOURITES)));
        assertEquals("0", queryString(FAVOURITES));
    }
}
