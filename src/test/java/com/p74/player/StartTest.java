package com.p74.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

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
}
