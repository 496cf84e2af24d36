package com.p74.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theStartScreenShowsItsViews() throws Exception {
        Activity activity = Launcher.open("net.solnoto.core.common_ui.ZWebViewActivity",
                "Z_WEBVIEW_CONTENT=data,ZINTERSTITIAL_DATA=<h1>Player</h1>,ZINTERSTITIAL_MIME=text/html");

        View close = activity.findViewById(net.solnoto.core.R.id.close_image);
        WebView page = activity.findViewById(net.solnoto.core.R.id.webview);
        assertNotNull(page);
        assertTrue(close.isShown());
        close.performClick();
        assertTrue(activity.isFinishing());
    }
}
