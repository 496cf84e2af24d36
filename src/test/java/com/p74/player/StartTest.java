package com.p74.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.tools.PreferenceHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theLauncherShowsTheMainScreen() throws Exception {
        Activity activity = Launcher.open("", "");

        assertEquals("com.app.ui.activity.MainActivity", activity.getClass().getName());
        assertNotNull(((AppCompatActivity) activity).getSupportActionBar());
        assertNotNull(activity.findViewById(R.id.mini_player));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertTrue(tabs.getTabCount() > 1);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertNotNull(drawer);
    }

    @Test
    public void theInstructionScreenPagesOnAndEndsPastItsLastSlide() throws Exception {
        Activity activity = Launcher.open("com.app.ui.activity.InstructionActivity", "");
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertEquals(8, pager.getAdapter().getCount());
        activity.findViewById(R.id.nextSlidePlease).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(7);
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceHelper.getPrefs(activity).getBoolean("view_instruction_shown", false));
    }
}
