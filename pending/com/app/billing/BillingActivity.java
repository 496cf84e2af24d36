/*
 * Shows the subscription screen and serves as the view half of a presenter contract. The presenter
 * decides which of three layouts appears (inactive, active or renewal) by calling the show
 * methods, and button clicks go back to it through its on...Click calls. At creation the activity
 * attaches itself to the application's billing controller, opens the billing connection and then
 * looks up its widgets. The presenter is started on every resume and released on destroy.
 * Purchases go through startBillingFlow, which rebinds the controller before launching the given
 * PurchaseFlow, and the cancel and backup offers are handed to BillingOfferDialogActivity.
 */
package com.app.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.AppLogger;
import com.app.StringUtils;
import com.app.analytics.AnalyticsTracker;
import com.app.analytics.params.AnalyticsParams;
import com.app.billing.client.BillingClient;
import com.app.billing.client.BillingController;
import com.app.tools.purchase.PurchaseFlow;
import com.app.tools.subscription.SubscriptionDuration;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.p74.player.R;

public class BillingActivity
    extends AppCompatActivity
    implements BillingContract.BillingView
{
    /**
     * Widgets are looked up in onCreate; the show methods below change their text and visibility,
     * so they rely on onCreate having run.
     */
    private TextView titleText;
    private Button subscribeButton;
    private Button unsubscribeButton;
    private TextView bottomTextMain;
    private TextView bottomTextSecondary;
    private ImageView billingImage;
    private View closeButton;
    private RecyclerView screenList;
    private SubscriptionListAdapter adapter;

    /**
     * Set from outside through setPresenter; onResume, onDestroy and the click listeners use it,
     * so it must be set before the activity resumes.
     */
    private BillingContract.BillingPresenter presenter;
    /**
     * Set through setAnalytics; onCreate uses it when the intent carries a "from" extra, so it
     * must be present by then.
     */
    private AnalyticsTracker analytics;
    /**
     * Taken from App in setupBilling; controller is the object this client hands out, and this
     * activity attaches to it as its view.
     */
    private BillingClient billingClient;
    private BillingController controller;

    public void setPresenter(final BillingContract.BillingPresenter presenter) {
        this.presenter = presenter;
    }
    public void setAnalytics(final AnalyticsTracker analytics) { this.analytics = analytics; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_activity);
        setupBilling();

        titleText = findViewById(R.id.billing_title);
        subscribeButton = findViewById(R.id.billing_subscribe_button);
        unsubscribeButton = findViewById(R.id.billing_unsubscribe_button);
        bottomTextMain = findViewById(R.id.billing_bottom_text_main);
        bottomTextSecondary = findViewById(R.id.billing_bottom_text_secondary);
        billingImage = findViewById(R.id.billing_image);
        closeButton = findViewById(R.id.close_button);

        setupRecyclerView();

        // Only launches that carry a non-null "from" extra, as start(...) does, log an
        // open_billing_activity event with that source; start(ctx, "settings") would log
        // from=settings. Other launches log nothing.
        if (getIntent() != null && getIntent().getStringExtra(EXTRA_FROM) != null) {
            final String from = getIntent().getStringExtra(EXTRA_FROM);
            final AnalyticsParams params = new AnalyticsParams();
            params.put("from", from);
            analytics.logEventWithParams("open_billing_activity", params);
        }
    }

    private void setupRecyclerView() {
        screenList = findViewById(R.id.billing_screen_list);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        screenList.setLayoutManager(llm);
        // Clears the will-not-draw flag so the view's own onDraw pass is not skipped.
        screenList.setWillNotDraw(false);
        adapter = new SubscriptionListAdapter();
        screenList.setAdapter(adapter);
    }

    private void setupBilling() {
        // The client and controller come from the application object and are not created here;
        // attachView registers this activity for the controller's view callbacks before
        // startConnection opens the connection.
        billingClient = ((App)getApplication()).getBillingClient();
        controller = billingClient.getController();
        controller.attachView(this);
        billingClient.startConnection();
    }

    @Override
    protected void onResume() {
        AppLogger.log("BillingDebugLog", "onResume");
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from the
        // offer screen or another app, and passes the launch intent each time, so whatever start
        // does is repeated on every return.
        presenter.start(this, getIntent());
    }

    @Override
    public void openCancelSubscription() {
        AppLogger.log("BillingDebugLog", "cancel subscription");
        // Hands over to the separate offer activity in its unsubscribe mode instead of showing a
        // dialog here.
        BillingOfferDialogActivity.openUnsubscribe(this);
    }

    @Override
    public void showSubscriptionCancelDialog() {
        // Only informs the user: the OK button has a null listener, which just dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription_cancel)
                .setMessage(R.string.subscription_cancel_explanation)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    @Override
    public void showSubscriptionExtendDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.subscription_extend)
                .setMessage(R.string.subscription_extend_explanation)
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }

    @Override
    public void showBillingUnavailable() {
        AppLogger.log("BillingDebugLog", "billing unavailable");
        // Shown as a fragment dialog under a fixed tag in the support fragment manager.
        BillingUnavailableDialog fragment = new BillingUnavailableDialog();
        fragment.show(getSupportFragmentManager(), BILLING_UNAVAILABLE_DIALOG_TAG);
    }

    @Override
    public void showImage(int imageRes) {
        // Loads a local drawable. The memory cache is neither read nor written, the network is not
        // used, the bitmap is decoded as RGB_565 (two bytes per pixel, no alpha), and fit() scales
        // it to the ImageView's measured size, which delays the load until layout.
        Picasso.get().load(imageRes)
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .into(billingImage);
    }

    @Override
    public void showSubscriptionList(final SubscriptionItem[] items) {
        AppLogger.logDebug("BillingDebugLog", "showSubscriptionList");
        // The list is made visible here, and nothing in this class hides it again.
        screenList.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }

    @Override
    public void showRenewSubScreen() {
        AppLogger.logDebug("BillingDebugLog", "showRenewSubScreen");
        // In the renewal layout the subscribe button becomes a back button and the close button is
        // hidden, so back and unsubscribe are the two ways out. Each show...Screen call replaces
        // the listeners set by an earlier one, because setOnClickListener keeps only one listener.
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setText(R.string.billing_back_button_text);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        unsubscribeButton.setVisibility(View.VISIBLE);
        unsubscribeButton.setText(R.string.unsubscribe_button_text);
        unsubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onUnsubscribeClick();
            }
        });

        titleText.setText(R.string.billing_active_sub_title);
        titleText.setVisibility(View.VISIBLE);
        // Both bottom texts are hidden here; a later showSubscriptionPrice or
        // showSubscriptionDuration call makes them visible again.
        bottomTextMain.setVisibility(View.GONE);
        bottomTextSecondary.setVisibility(View.GONE);

        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void showActiveSubScreen() {
        AppLogger.logDebug("BillingDebugLog", "showActiveSubScreen");
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setText(R.string.extend_subscribe_button_text);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onExtendClick();
            }
        });

        // The active layout hides the secondary text but leaves bottomTextMain as the previous
        // call left it.
        unsubscribeButton.setVisibility(View.GONE);

        titleText.setText(R.string.billing_active_sub_title);
        titleText.setVisibility(View.VISIBLE);

        bottomTextSecondary.setVisibility(View.GONE);

        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInactiveSubScreen() {
        AppLogger.logDebug("BillingDebugLog", "showInactiveSubScreen");
        subscribeButton.setVisibility(View.VISIBLE);
        subscribeButton.setText(R.string.subscribe_button_text);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSubscribeClick();
            }
        });

        // The inactive layout leaves both bottom texts untouched; showSubscriptionPrice and
        // showSubscriptionDuration fill them.
        unsubscribeButton.setVisibility(View.GONE);

        titleText.setText(R.string.billing_inactive_sub_title);
        titleText.setVisibility(View.VISIBLE);

        closeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscriptionPrice(final String price) {
        AppLogger.logDebug("BillingDebugLog", "showSubscriptionPrice: " + price);
        // price becomes the format argument of billing_month_text.
        bottomTextMain.setText(getString(R.string.billing_month_text, price));
        bottomTextMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSubscriptionDuration(final SubscriptionDuration subscriptionDuration) {
        String text = buildSecondaryText(subscriptionDuration);
        // A duration with no field set gives null, and the secondary text then keeps whatever text
        // and visibility it already had.
        if (text != null) {
            bottomTextSecondary.setText(text);
            bottomTextSecondary.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses only the first unit that is set, checked in the order years, months, weeks, days. For a
     * duration with months 3 and days 5, the months branch returns the text built from 3 and the
     * month-unit resource chosen by StringUtils.selectPlural, and the days are ignored. Every
     * branch fills the same billing_secondary_button_text format with the count and the unit word.
     */
    private String buildSecondaryText(final SubscriptionDuration subscriptionDuration) {
        Integer years = subscriptionDuration.getYears();
        if (years != null) {
            return getString(R.string.billing_secondary_button_text,
                    years,
                    StringUtils.selectPlural(years, R.string.year, R.string.years, R.string.years2));
        }
        Integer months = subscriptionDuration.getMonths();
        if (months != null) {
            return getString(R.string.billing_secondary_button_text,
                    months,
                    StringUtils.selectPlural(months, R.string.month, R.string.months, R.string.months2));
        }
        Integer weeks = subscriptionDuration.getWeeks();
        if (weeks != null) {
            return getString(R.string.billing_secondary_button_text,
                    weeks,
                    StringUtils.selectPlural(weeks, R.string.week2, R.string.weeks, R.string.weeks2));
        }
        Integer days = subscriptionDuration.getDays();
        if (days != null) {
            return getString(R.string.billing_secondary_button_text,
                    days,
                    StringUtils.selectPlural(days, R.string.day, R.string.days, R.string.days2));
        }
        return null;
    }

    @Override
    public void offerBackup() {
        AppLogger.logDebug("BillingDebugLog", "offer backup");
        BillingOfferDialogActivity.openBackupOffer(this);
    }

    @Override
    public void startBillingFlow(PurchaseFlow purchaseFlow,
                   String item,
                   PurchaseFlow.PurchaseListener listener)
    {
        AppLogger.logDebug("BillingDebugLog", "start billing flow");
        // Binds the controller obtained in setupBilling to the client again just before the flow
        // is launched with this activity as its host; the caller's listener is passed on
        // unchanged.
        billingClient.bindController(controller);
        purchaseFlow.launch(this, item, listener);
    }

    @Override
    protected void onDestroy() {
        AppLogger.log("BillingDebugLog", "onDestroy");
        // The presenter is released before the superclass teardown.
        presenter.release();
        super.onDestroy();
    }

    /**
     * Public with a single View parameter, the form an android:onClick layout attribute can bind
     * to; it finishes without going through the presenter.
     */
    public void onBack(View view) {
        AppLogger.log("BillingDebugLog", "onBack");
        finish();
    }

    /**
     * Entry point for other screens: from travels as the "from" extra, which onCreate reads and
     * logs.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        context.startActivity(intent);
    }

    private static final String EXTRA_FROM = "from";
    private static final String BILLING_UNAVAILABLE_DIALOG_TAG = "BillingUnavailable";
}
