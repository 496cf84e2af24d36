package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.app.App;
import com.app.adapters.PlayListFragmentPagerAdapter;
import com.app.adapters.SolnotoFragmentPagerAdapter;
import com.app.adapters.playhistory.PlayHistoryPageAdapter;
import com.app.authorization.personinfo.ui.PersonInfoActivity;
import com.app.authorization.ui.AuthorizationMethodsActivity;
import com.app.billing.ui.withvariants.BillingActivity;
import com.app.technicalsupport.presentation.TechSupportActivity;
import com.app.ui.activity.SettingsActivity;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.ApiBaseUrl;
import app.profile.PersonInfo;
import musicapi.MusicApiServer;
import personinfo.PersonInfoStorage;
import personinfo.PersonInfoStorageData;

/**
 * The launcher's drawer: each item does what the launcher's code says for its index.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenDrawerTest {

    private MusicApiServer server;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        PersonInfoStorage.Companion.getInstance(ApplicationProvider.getApplicationContext()).clear();
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    @Test
    public void theModeItemsSwitchTheMainScreensMode() throws Exception {
        Activity activity = Launcher.open("", "");
        ViewPager pager = activity.findViewById(R.id.pager);

        clickItem(activity, R.string.hamburger_menu_my_music);
        assertEquals("My music", activity.getTitle().toString());
        assertTrue(pager.getAdapter() instanceof PlayListFragmentPagerAdapter);

        clickItem(activity, R.string.hamburger_menu_listened_to);
        assertEquals("Listened to", activity.getTitle().toString());
        assertTrue(pager.getAdapter() instanceof PlayHistoryPageAdapter);

        clickItem(activity, R.string.hamburger_menu_home);
        assertEquals("Home", activity.getTitle().toString());
        assertTrue(pager.getAdapter() instanceof SolnotoFragmentPagerAdapter);
    }

    @Test
    public void theScreenItemsOpenTheirScreens() throws Exception {
        Activity activity = Launcher.open("", "");

        assertEquals(SettingsActivity.class.getName(), next(activity, R.string.hamburger_menu_settings).getComponent().getClassName());
        assertEquals(TechSupportActivity.class.getName(), next(activity, R.string.hamburger_menu_support).getComponent().getClassName());
        assertEquals(TechSupportActivity.class.getName(), next(activity, R.string.hamburger_menu_feedback).getComponent().getClassName());
        assertEquals(BillingActivity.class.getName(), next(activity, R.string.hamburger_menu_subscribe).getComponent().getClassName());
        Intent rate = next(activity, R.string.hamburger_menu_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
    }

    @Test
    public void theHeaderSignsInOrShowsThePerson() throws Exception {
        // Nobody has signed in: the header offers to sign in.
        PersonInfoStorage.Companion.getInstance(ApplicationProvider.getApplicationContext()).clear();
        Activity activity = Launcher.open("", "");
        clickHeader(activity);
        assertEquals(AuthorizationMethodsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.finish();

        // A person signed in before: the header shows the name and opens the person's info.
        App app = ApplicationProvider.getApplicationContext();
        PersonInfo person = new PersonInfo(7L, "river", "river@example.com", "River Stone", false, null, null);
        PersonInfoStorage.Companion.getInstance(app).store(new PersonInfoStorageData(person, System.currentTimeMillis()));
        activity = Launcher.open("", "");
        TextView header = clickHeader(activity);
        assertEquals("River Stone", header.getText().toString());
        assertEquals(PersonInfoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static Intent next(Activity activity, int title) {
        clickItem(activity, title);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getString(title), intent);
        return intent;
    }

    /** Opens the drawer with the toolbar's home button and clicks the row with the title. */
    static void clickItem(Activity activity, int title) {
        RecyclerView drawer = openDrawer(activity);
        String text = activity.getString(title);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            TextView label = row.findViewById(R.id.menurow_title);
            if (label != null && text.contentEquals(label.getText())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + text);
    }

    private static TextView clickHeader(Activity activity) {
        RecyclerView drawer = openDrawer(activity);
        TextView button = drawer.getChildAt(0).findViewById(R.id.login_button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button;
    }

    private static RecyclerView openDrawer(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = activity.findViewById(R.id.navigation_view);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 1600);
        return drawer;
    }
}
