/*
 * Timer screen that acts as the view for a presenter: the user drags an arc to pick a duration,
 * the model turns arc progress into seconds, and the presenter drives start, pause, resume and
 * cancel by calling back the show*State, progress, time and circle methods. Model, formatter and
 * presenter are built once in onCreate. Listeners, model initialization and presenter attachment
 * follow the visible lifetime, bound in onStart and released in onStop. A local state code, set by
 * the show*State callbacks, decides what the start button does on the next click.
 */
package com.app.timer.presentation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.app.ui.custom.TimerCircles;
import com.p74.player.R;
import com.triggertrap.seekarc.SeekArc;
import dj.AppContextProvider;
import dj.TimerInteractor;
import dj.TimerModel;
import kw.TimerPresenter;
import kw.TimerView;
import presenter.PresenterFactory;
import com.solnoto.timer.presentation.format.TimeFormatter;
import app.common.NetworkUtils;

/**
 * Timer screen.
 */
public class TimerActivity extends AppCompatActivity implements TimerView, AppContextProvider {

    private Button startButton;

    private TextView timeLabel;

    private SeekArc seekArc;

    private TimerCircles timerCircles;

    private Button cancelButton;

    // 0 = stopped, 1 = paused, 2 = running
    private int state;

    /**
     * Converts arc progress to seconds and decides whether the arc may be moved; initialized in
     * each onStart and released in each onStop.
     */
    private TimerModel timerModel;
    private TimeFormatter timeFormatter;
    private TimerPresenter timerPresenter;

    /**
     * Keeps the circles the same size as the arc: after each layout of the arc the diameter is
     * twice its radius, truncated by the int cast, so a radius of 100.3 gives 200.
     */
    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            timerCircles.setCirclesDiameter((int) (seekArc.getArcRadius() * 2.0f));
        }
    };

    /**
     * Get user's arc proposed value.
     * @return time in minutes
     */
    private int getSelectedMinutes() {
        // Integer division truncates, so 119 seconds gives 1 minute and anything under 60 seconds
        // gives 0.
        int seconds = timerModel.toSeconds(seekArc.getProgress());
        return seconds / 60;
    }

    /**
     * Disable controls (when timer is not running and user did not select a meaningful value)
     */
    private void disableControls() {
        startButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * Initialize timer activity dependencies
     */
    private void initDependencies() {
        timeFormatter = new TimeFormatter();
        // The dependency factory receives this activity, which serves both as the presenter's view
        // and as the application context provider.
        timerPresenter = PresenterFactory.createPresenter(PresenterFactory.createDependencies(this));
        timerModel = new TimerInteractor();
    }

    /**
     * Setup Seek arc callbacks
     */
    private void bindSeekArc() {
        seekArc.addOnLayoutChangeListener(layoutChangeListener);
        seekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                // Touching the arc enables both buttons at once; they are disabled again on
                // release if the chosen time is under one minute.
                timerModel.onSeekStarted();
                enableControls();
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                timerModel.onSeekStopped();
                int minutes = getSelectedMinutes();
                // A selection under 60 seconds counts as no value, so start and cancel stay
                // disabled.
                if (minutes == 0) {
                    disableControls();
                }
            }

            // Whether the arc may be moved
            @Override
            public boolean c(SeekArc seekArc, boolean fromUser) {
                return timerModel.isSeekAllowed(fromUser);
            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                // Only changes made by the user are converted to seconds and reported to the
                // presenter.
                if (fromUser) {
                    timerPresenter.onSeekChanged(timerModel.toSeconds(progress));
                }
            }
        });
    }

    /**
     * Enable controls - start and cancel button
     */
    private void enableControls() {
        startButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * Release seek arc listeners
     */
    private void unbindSeekArc() {
        // Mirrors bindSeekArc so the arc keeps no listeners from this activity after onStop.
        seekArc.removeOnLayoutChangeListener(layoutChangeListener);
        seekArc.setOnSeekArcChangeListener(null);
    }

    @Override
    public void showProgress(int progress) {
        seekArc.setProgress(progress);
    }

    @Override
    public void showPausedState() {
        // While paused the arc is locked and the button reads resume; state 1 makes the next start
        // click call resume.
        seekArc.setEnabled(false);
        startButton.setText(getString(R.string.timer_resume_button));
        state = 1;
        enableControls();
    }

    @Override
    public boolean isCircleAnimating() {
        return timerCircles.hasAnimations();
    }

    @Override
    public void stopCircleAnimation() {
        timerCircles.animateCircles();
    }

    @Override
    public void updateTimeDisplay(int seconds, int state) {
        // The model's seconds are kept in step with the time shown in the label.
        timerModel.setSeconds(seconds);
        timeLabel.setText(timeFormatter.format(seconds));
    }

    @Override
    public void startCircleAnimation() {
        timerCircles.addAnimatedCircle();
    }

    @Override
    public Context getAppContext() {
        // Returns the application context, not the activity itself.
        return this.getApplicationContext();
    }

    @Override
    public void setCircleProgress(int current) {
        timerCircles.setCircles(current);
    }

    /**
     * Takes a View parameter so it can serve as a layout click handler; it performs the normal
     * back navigation.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    /**
     * Layout click handler that cancels the timer through the presenter.
     */
    public void onCancelClicked(View view) {
        timerPresenter.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.timer_activity);
        // Lets the layout draw behind the system bars; the insets listener below pads the root
        // view so content is not covered by them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_activity_timer), (v, windowInsets) -> {
            Insets systemInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
            // Returning the insets unchanged passes them on to child views.
            return windowInsets;
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // Not null here because a toolbar was set as the action bar just above.
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        startButton = (Button) findViewById(R.id.startTimerBtn);
        cancelButton = (Button) findViewById(R.id.cancelTimerButton);
        timeLabel = (TextView) findViewById(R.id.seekProgressLabel);
        seekArc = (SeekArc) findViewById(R.id.seekArc);
        timerCircles = (TimerCircles) findViewById(R.id.timerCircles);
        // The circles take the arc's progress color and width so both are drawn alike.
        timerCircles.setCirclesColor(seekArc.getProgressColor());
        timerCircles.setCirclesThickness(seekArc.getProgressWidth());

        initDependencies();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Android calls this after onStart, so the presenter is already attached when it
            // receives the saved seconds.
            timerPresenter.restore(savedInstanceState.getInt("timer_last_user_value"));
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Saves the arc position as seconds, not raw progress, under the key read back in
        // onRestoreInstanceState.
        int currentSeconds = timerModel.toSeconds(seekArc.getProgress());
        bundle.putInt("timer_last_user_value", currentSeconds);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The circles are reset to none before the presenter reports any progress.
        timerCircles.setCircles(0);

        Intent intent = new Intent(getApplicationContext(), getClass());

        int flags = NetworkUtils.getPendingIntentFlags();
        // A pending intent targeting this same activity class, with request code 0, is handed to
        // the timer notification.
        PendingIntent PendingIntent = android.app.PendingIntent.getActivity(getApplicationContext(), 0, intent, flags);

        // Initialize model
        timerModel.initialize(this, seekArc.getMax());

        // and start presenter
        timerPresenter.attach(this, new TimerNotification(getApplicationContext(), PendingIntent, 5 * 60), timerModel.getInitialValue());

        // Bound only after the model is initialized and the presenter attached, because the arc
        // callbacks call both.
        bindSeekArc();

        startButton.setOnClickListener((v) -> {
            // State holds the code from the last show*State callback: stopped starts, paused
            // resumes, running pauses; after showRunningState sets 2, a click calls pause.
            switch (state) {
                case 0:
                    timerPresenter.start();
                    break;
                case 1:
                    timerPresenter.resume();
                    break;
                case 2:
                    timerPresenter.pause();
                    break;
                default:
                    break;
            }
        });

        cancelButton.setOnClickListener((v) -> {
            timerPresenter.cancel();
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        startButton.setOnClickListener(null);

        unbindSeekArc();
        // The presenter is detached before the model is released, the reverse of the order in
        // onStart.
        timerPresenter.detach();
        timerModel.release();
    }

    @Override
    public void showStoppedState() {
        // Stopped unlocks the arc; the buttons stay enabled only for a choice of one minute or
        // more, so an arc at 45 seconds gives 0 minutes and disables both.
        seekArc.setEnabled(true);
        startButton.setText(getString(R.string.timer_start_button));
        state = 0;
        int minutes = getSelectedMinutes();
        if (minutes == 0) {
            disableControls();
            return;
        }
        enableControls();
    }

    @Override
    public void showRunningState() {
        // Running locks the arc and the button now pauses; state 2 makes the next start click call
        // pause.
        seekArc.setEnabled(false);
        startButton.setText(getString(R.string.timer_pause_button));
        state = 2;
        enableControls();
    }

}
