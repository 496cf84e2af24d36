package com.p74.player.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.p74.player.Launcher;
import com.p74.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServiceProvider;
import app.network.ApiBaseUrl;
import app.profile.PersonInfo;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import musicapi.MusicApiServer;
import personinfo.PersonInfoStorage;
import personinfo.PersonInfoStorageData;

/**
 * The older main screen (which the track menu opens for an artist search): its drawer's log out
 * item, shown to a signed-in person, drops the session.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderMainScreenTest {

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
    public void logOutDropsTheSession() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ApiServiceProvider.createApiService(app).search("salt", "1", null, null, continuation));
        PersonInfo person = new PersonInfo(7L, "river", "river@example.com", "River Stone", false, null, null);
        PersonInfoStorage.Companion.getInstance(app).store(new PersonInfoStorageData(person, System.currentTimeMillis()));
        assertNotEquals("", app.getTokenDataSource().getToken().getAccessToken());

        Activity activity = Launcher.open("com.app.activity.MainActivity", "");
        MainScreenDrawerTest.clickItem(activity, R.string.hamburger_menu_log_out);

        assertEquals("", app.getTokenDataSource().getToken().getAccessToken());
    }
}
