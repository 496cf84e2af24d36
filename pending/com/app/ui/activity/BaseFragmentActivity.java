/*
 * Same lifecycle handling as the base activity: App registration, Flurry sessions and music volume
 * stream. It also hands this activity to a FragmentHost for the foreground period and clears a
 * Listener on configuration changes. Both objects are fetched from App in onCreate, so onResume,
 * onPause and onConfigurationChanged all rely on onCreate having run first. The host is attached
 * after the activity registers as current in onResume, and detached after super.onPause in
 * onPause.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.App;
import com.app.Logger;
import com.flurry.android.FlurryAgent;

import net.solnoto.mobile.ui.host.FragmentHost;
import net.solnoto.mobile.ui.listener.Listener;

public class BaseFragmentActivity extends AppCompatActivity {
    protected App app;
    private FragmentHost fragmentHost;
    private Listener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplicationContext();
        fragmentHost = app.getLocalMusicUi();
        listener = app.getPlaylistUi();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            FlurryAgent.onStartSession(this);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug("onResumeActivity", getClass().getSimpleName());
        app.setCurrentActivity(this);
        // Paired with detach in onPause, so the host references this activity only between resume
        // and pause.
        fragmentHost.attach(this);
    }

    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
        fragmentHost.detach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            Logger.logDebug("onStopActivity", getClass().getSimpleName());
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        Logger.logDebug("onDestroyActivity", getClass().getSimpleName());
        super.onDestroy();
    }

    private void clearCurrentActivity() {
        Activity currentActivity = app.getCurrentActivity();
        // Clears the slot only if App still holds this instance, so a newer current activity is
        // left untouched.
        if (currentActivity != null && currentActivity.equals(this)) {
            app.setCurrentActivity(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles
        // itself; in those cases the activity is not recreated, so the listener's state is reset
        // here instead.
        listener.clear();
    }
}
