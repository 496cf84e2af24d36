/*
 * Base activity that takes the App from the application context, routes hardware volume keys to
 * the music stream and wraps each start/stop pair in a Flurry session. While resumed it registers
 * itself as the App's current activity. Pausing or destroying clears that registration only when
 * App still points at this instance, so an activity that resumed in the meantime keeps its slot.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.App;
import com.app.Logger;
import com.flurry.android.FlurryAgent;

public class BaseActivity extends AppCompatActivity {
    protected App app;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplicationContext();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The exception is logged, not rethrown, so an analytics failure does not abort onStart;
        // onStop handles session end the same way.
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
    }

    @Override
    protected void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.logDebug("onStopActivity", getClass().getSimpleName());
        try {
            FlurryAgent.onEndSession(this);
        } catch (Exception e) {
            Logger.logException(this, e);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        clearCurrentActivity();
        Logger.logDebug("onDestroyActivity", getClass().getSimpleName());
        super.onDestroy();
    }

    private void clearCurrentActivity() {
        Activity currentActivity = app.getCurrentActivity();
        // The identity check prevents a late onPause or onDestroy from wiping a newer activity
        // that already set itself as current.
        if (currentActivity != null && currentActivity.equals(this)) {
            app.setCurrentActivity(null);
        }
    }

}
