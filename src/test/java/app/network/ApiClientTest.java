package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import com.app.App;
import com.app.data.dto.TrackInfoDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import api.ApiServiceProvider;
import app.search.SearchResponse;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import musicapi.MusicApiServer;

/**
 * The app's HTTP client, as ApiServiceProvider builds it for the App, against the music API
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private MusicApiServer server;
    private ApiService api;
    private App app;

    @Before
    public void startServer() throws Exception {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
        app = ApplicationProvider.getApplicationContext();
        api = ApiServiceProvider.createApiService(app);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
        System.clearProperty("musicapi.tokenLifetimeSeconds");
    }

    @Test
    public void fetchesASearchPageAndATrack() throws Exception {
        SearchResponse page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.search("salt", "1", null, null, continuation));
        assertEquals("Salt and Static", page.getTracks().get(0).getName());

        TrackInfoDto info = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.getTrackInfo(101L, continuation));
        assertEquals(101L, info.getTrack().getId());
        // The guest token that TokenInterceptor fetched on the way stays in the session.
        assertFalse(app.getTokenDataSource().getToken().getAccessToken().isEmpty());
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        System.setProperty("musicapi.tokenLifetimeSeconds", "1");
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.search("salt", "1", null, null, continuation));
        String firstToken = app.getTokenDataSource().getToken().getAccessToken();
        Thread.sleep(1500);

        SearchResponse page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.search("tide", "1", null, null, continuation));

        assertEquals("Low Tide Radio", page.getTracks().get(0).getName());
        String renewedToken = app.getTokenDataSource().getToken().getAccessToken();
        assertFalse(renewedToken.isEmpty());
        assertNotEquals(firstToken, renewedToken);
    }
}
