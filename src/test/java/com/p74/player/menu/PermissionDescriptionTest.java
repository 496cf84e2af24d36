package com.p74.player.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import androidx.test.core.app.ApplicationProvider;

import com.app.ui.activity.PermissionDescriptionActivity;
import com.p74.player.Launcher;

import com.p74.player.ApiStandIn;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/**
 * Without the audio permission the main screen opens the permission description, which closes once it is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDescriptionTest {

    @Rule
    public final ApiStandIn server = new ApiStandIn();

    @Test
    public void theMainScreenAsksForTheAudioPermissionThroughTheDescription() throws Exception {
        Activity main = Launcher.open("", "");

        Intent description = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (PermissionDescriptionActivity.class.getName().equals(next.getComponent().getClassName())) {
                description = next;
            }
        }
        assertNotNull(description);
        ActivityController<PermissionDescriptionActivity> controller =
                Robolectric.buildActivity(PermissionDescriptionActivity.class, description).setup();
        PermissionDescriptionActivity screen = controller.get();
        String permission = Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        // A first visit asks the system for the permission straight away.
        assertEquals(permission, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(screen.isFinishing());

        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(permission);
        controller.pause().resume();

        assertTrue(screen.isFinishing());
    }
}
