/*
 * Shows the SDK's current ad on a screen that cannot be dismissed by tapping outside, refreshes
 * its countdown once per second, and closes itself when the SDK broadcasts completion or stop.
 * onCreate reads the ad, finds the views, attaches listeners, registers the local receiver and
 * starts the timeUpdater loop on a static handler. updateViews reads remainingSeconds, closable
 * and closeCountdown from the ad to decide which of the close button and the countdown text is
 * visible. closeAd unregisters the receiver, nulls adData so later ticks and clicks do nothing,
 * cancels the loop and finishes.
 */
package digital.box;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.p74.player.R;
import com.squareup.picasso.Picasso;

import digital.box.util.TimeFormatter;
import ru.telvetro.sdk.AdController;
import ru.telvetro.sdk.ad.AdItem;

//This activity shows audio ad UI components
public class AudioAdActivity extends AppCompatActivity {

    /**
     * Static, so one handler is shared by every instance of the activity and pending timeUpdater
     * posts outlive an instance unless removed, as closeAd and onDestroy do.
     */
    private static Handler handler = new Handler();
    private TextView timeLineText;
    private View defaultTextView;
    private View goImage;
    private View audioAdPlaceLayout;
    private View noImageLayout;
    private ImageView bannerImage;
    private TextView closeTimeLeftText;
    private TextView adText;
    private View closeButton;
    /**
     * The SDK's current ad; null after closeAd, which stops the tick loop and makes both click
     * listeners ignore clicks.
     */
    private AdItem adData;

    //BroadcastReceiver for complete and stop ad events
    private final BroadcastReceiver adEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context Context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                // Completed and stopped both end the screen the same way; any other action is
                // ignored.
                switch (action) {
                    case "ru.telvetro.sdk.event.ad.completed":
                    case "ru.telvetro.sdk.event.ad.stopped":
                        closeAd();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_audio_ad);

            // Fetched once here; each tick re-reads remainingSeconds, closable and closeCountdown
            // from this same object, so the display follows whatever changes are made to it.
            adData = DigitalBox.getInstance().getSdk().getCurrentAd();

            if (adData == null) {
                closeAd();
            }

            timeLineText = (TextView) findViewById(R.id.timeLine);
            defaultTextView = findViewById(R.id.defaultTextView);
            goImage = findViewById(R.id.go_image);
            audioAdPlaceLayout = findViewById(R.id.audio_ad_place_layout);
            noImageLayout = findViewById(R.id.no_image_layout);
            bannerImage = (ImageView) findViewById(R.id.banner);
            closeTimeLeftText = (TextView) findViewById(R.id.close_time_left);
            adText = (TextView) findViewById(R.id.adTextView);
            closeButton = findViewById(R.id.close_audio_ad_button);
            closeButton.setOnClickListener(closeClickListener);

            // With no ad text, the text view and the go image are hidden and the default text is
            // shown instead.
            if (TextUtils.isEmpty(adData.text)) {
                adText.setVisibility(View.GONE);
                goImage.setVisibility(View.GONE);
                defaultTextView.setVisibility(View.VISIBLE);
            } else {
                adText.setText(adData.text);
            }

            // The ad area becomes clickable only when there is a click URL to open.
            if (!TextUtils.isEmpty(adData.clickUrl)) {
                audioAdPlaceLayout.setOnClickListener(adClickListener);
            }

            // Only banner ads swap the no-image layout for the image that Picasso loads from
            // imageUrl.
            if (adData.type == AdController.AdType.ADTYPE_BANNER) {
                noImageLayout.setVisibility(View.GONE);
                bannerImage.setVisibility(View.VISIBLE);
                Picasso.get().load(adData.imageUrl).into(bannerImage);
            }

            // Tapping outside does not dismiss the screen, so it ends only through closeAd or the
            // back-button handling below.
            setFinishOnTouchOutside(false);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ru.telvetro.sdk.event.ad.completed");
            intentFilter.addAction("ru.telvetro.sdk.event.ad.stopped");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(adEventReceiver, intentFilter);

            // updateViews fills the views at once; the post then runs timeUpdater, which updates
            // them again and reschedules itself.
            updateViews();
            handler.post(timeUpdater);
        } catch (Exception e) {
            closeAd();
        }
    }

    //Calls every second and updates from sdk to UI timers and close button
    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateViews();
            // Reschedules only while time remains, so the loop stops after a tick that sees
            // remainingSeconds at 0 or adData nulled by closeAd.
            if(adData != null && adData.remainingSeconds > 0) {
                handler.postDelayed(timeUpdater, 1000);
            }
        }
    };

    /**
     * Three states: an ad that is not closable hides both close controls; a closable ad with
     * closeCountdown of, say, 5 shows the countdown text and hides the button; at 0 the button
     * shows and the text hides.
     */
    private void updateViews() {
        // Runs on every call, so it logs once per second while the ad plays.
        DboxLogger.log("AudioAdActivity", "played");
        if (adData != null) {
            timeLineText.setText(TimeFormatter.format(adData.remainingSeconds));
            if (!adData.closable) {
                closeButton.setVisibility(View.INVISIBLE);
                closeTimeLeftText.setVisibility(View.INVISIBLE);
            } else {
                if (adData.closeCountdown > 0) {
                    closeTimeLeftText.setText(TimeFormatter.formatCloseCountdown(adData.closeCountdown));
                    closeButton.setVisibility(View.INVISIBLE);
                    closeTimeLeftText.setVisibility(View.VISIBLE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    closeTimeLeftText.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void closeAd() {
        DboxLogger.log("AudioAdActivity", "onCompletion");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(adEventReceiver);
        // With adData null, later ticks stop rescheduling and clicks do nothing.
        adData = null;
        handler.removeCallbacks(timeUpdater);
        finish();
    }

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (adData != null) {
                    // Before the end the ad is skipped; once remainingSeconds reaches 0 the same
                    // button completes it instead.
                    if (adData.remainingSeconds > 0) {
                        adData.skip();
                    } else {
                        adData.complete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if(adData != null) {
                    // The click is registered with the ad before the URL check, so it is counted
                    // even when no URL opens.
                    adData.registerClick();
                    String url = adData.clickUrl;

                    if (!TextUtils.isEmpty(url)) {
                        // Reaches the DigitalBox listener's onClick before the browser is
                        // launched.
                        DigitalBox.getInstance().onAdClicked();

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // Started from the application context, which needs
                        // FLAG_ACTIVITY_NEW_TASK; FLAG_ACTIVITY_CLEAR_TASK also clears any
                        // existing task of the target.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        DigitalBox.getInstance().getAppContext().startActivity(i);
                    }
                }
            } catch (Exception e) {
                //ignored
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Also undoes the registration and the tick loop when the activity is destroyed without
        // closeAd having run.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(adEventReceiver);
        handler.removeCallbacks(timeUpdater);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //Activate back button only when adData object is null
        if(adData != null) {
            //If ad can be closed and close is not processing just emulate click close button
            if(adData.closable && adData.closeCountdown == 0) {
                // Delegates to the close button, so a back press takes the same skip or complete
                // path.
                closeButton.performClick();
            }
        } else {
            super.onBackPressed();
        }
    }
}
