/*
 * Hosts two variants of a confirmation screen in one layout: an unsubscribe confirmation and a
 * backup offer, chosen by the screen key that openUnsubscribe or openBackupOffer puts into the
 * launch intent. onCreate binds the widgets and injects dependencies through the application
 * component. It then wires the cancel button and passes the intent to presenter.start. The
 * presenter's view callbacks are the open...Screen methods. Confirm clicks go to the presenter,
 * and the view answers through openMarketForUnsubscribe, makeBackup or closeScreen.
 */
package com.app.billing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.AppLogger;
import com.app.analytics.AnalyticsTracker;
import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.custom.SmileView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.p74.player.R;

public class BillingOfferDialogActivity
    extends AppCompatActivity
    implements OfferContract.OfferView
{
    private TextView title;
    private TextView subtitle;
    private Button confirmButton;
    private Button cancelButton;
    private ImageView image;
    private View textContainer;
    private RecyclerView screenList;
    private SubscriptionListAdapter adapter;
    /**
     * Two smile views that only setSmilePositive sets, and it always sets both to the same state.
     */
    private SmileView imageSmileView;
    private SmileView overlapSmileView;

    private AnalyticsTracker analytics;
    /**
     * Must be non-null once registerPresenter has returned, because onCreate calls presenter.start
     * right after it; openMarketForUnsubscribe uses analytics.
     */
    private OfferContract.OfferPresenter presenter;

    public void setPresenter(final OfferContract.OfferPresenter presenter) {
        this.presenter = presenter;
    }
    public void setAnalytics(final AnalyticsTracker analytics) {
        this.analytics = analytics;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppLogger.logDebug("BillingOfferDebug", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_offer_activity);

        title = findViewById(R.id.billing_offer_title);
        subtitle = findViewById(R.id.billing_offer_subtitle);
        confirmButton = findViewById(R.id.billing_offer_confirm_button);
        cancelButton = findViewById(R.id.billing_offer_cancel_button);
        image = findViewById(R.id.billing_offer_image);
        textContainer = findViewById(R.id.billing_offer_text_container);
        imageSmileView = findViewById(R.id.billing_offer_image_smile_view);
        overlapSmileView = findViewById(R.id.billing_offer_overlap_smile_view);

        setupRecyclerView();
        // Injection must come before presenter.start below and before any cancel click, since both
        // use presenter.
        registerPresenter();
        // This cancel listener is set once here and serves both screen variants; only its label
        // changes.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancelClick();
            }
        });
        // The whole launch intent goes to the presenter, including the screen key set by the
        // static openers.
        presenter.start(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        AppLogger.logDebug("BillingOfferDebug", "onDestroy");
        super.onDestroy();
        // Unlike BillingActivity, this releases the presenter after the superclass teardown.
        presenter.release();
    }

    @Override
    public void showSubscriptionList(final SubscriptionItem[] items) {
        screenList.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }

    @Override
    public void openOfferBackupScreen() {
        AppLogger.logDebug("BillingOfferDebug", "open offer backup screen");
        // The backup variant hides the list and the subtitle and shows the text container. The
        // unsubscribe variant below sets each of these the other way, and both variants set the
        // title, image, smiles and both buttons, so switching variants leaves nothing over from
        // the other one.
        screenList.setVisibility(View.GONE);
        setSmilePositive(true);
        title.setText(R.string.billing_success_title);
        title.setVisibility(View.VISIBLE);
        subtitle.setVisibility(View.GONE);
        textContainer.setVisibility(View.VISIBLE);
        loadImage(R.drawable.billing_image_success);
        confirmButton.setText(getResources().getString(R.string.billing_backup_offer_confirm_button));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackupConfirmed();
            }
        });
        cancelButton.setText(R.string.billing_backup_offer_reject_button);
    }

    @Override
    public void openConfirmUnsubscribeScreen() {
        AppLogger.logDebug("BillingOfferDebug", "open confirm unsubscribe screen");
        screenList.setVisibility(View.VISIBLE);
        setSmilePositive(false);
        confirmButton.setText(getResources().getString(R.string.unsubscribe_button_text));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onUnsubscribeConfirmed();
            }
        });
        title.setText(R.string.billing_confirm_unsubscribe_title);
        title.setVisibility(View.VISIBLE);
        subtitle.setText(R.string.billing_confirm_unsubscribe_subtitle);
        subtitle.setVisibility(View.VISIBLE);
        loadImage(R.drawable.billing_image_unsubscribe);
        cancelButton.setText(R.string.cancel_button_text);
        textContainer.setVisibility(View.GONE);
    }

    /**
     * Same Picasso settings as BillingActivity.showImage: no memory cache, offline only, RGB_565,
     * fitted to the view.
     */
    private void loadImage(@DrawableRes int imageRes) {
        Picasso.get().load(imageRes)
                .memoryPolicy(MemoryPolicy.NO_STORE, MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .config(Bitmap.Config.RGB_565)
                .fit()
                .into(image);
    }

    private void setSmilePositive(boolean isPositive) {
        imageSmileView.setIsPositiveSmile(isPositive);
        overlapSmileView.setIsPositiveSmile(isPositive);
    }

    @Override
    public void openMarketForUnsubscribe(final Uri query) {
        AppLogger.logDebug("BillingOfferDebug", "cancel subscription");
        analytics.logEvent("open_market_for_unsubscribe");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(query);
        startActivity(intent);
    }

    @Override
    public void makeBackup() {
        AppLogger.logDebug("BillingOfferDebug", "make backup");
        // Opens the backup settings screen with turnSyncPermissionOn set to true. This screen is
        // not finished here.
        Intent intent = new Intent(this, BackupSettingActivity.class);
        intent.putExtra(EXTRA_TURN_SYNC_PERMISSION_ON, true);
        startActivity(intent);
    }

    @Override
    public void closeScreen() {
        AppLogger.logDebug("BillingOfferDebug", "close screen");
        finish();
    }

    /**
     * The two static openers differ only in the screen key they store under extra_open_screen.
     */
    public static void openBackupOffer(Context context) {
        Intent intent = new Intent(context, BillingOfferDialogActivity.class);
        intent.putExtra(EXTRA_SCREEN_TO_OPEN, OPEN_BACKUP_OFFER);
        context.startActivity(intent);
    }

    public static void openUnsubscribe(Context context) {
        Intent intent = new Intent(context, BillingOfferDialogActivity.class);
        intent.putExtra(EXTRA_SCREEN_TO_OPEN, OPEN_UNSUBSCRIBE);
        context.startActivity(intent);
    }

    /**
     * Goes through closeScreen, so the back button and the presenter's close request both end in
     * finish.
     */
    public void onBack(View view) {
        AppLogger.logDebug("BillingOfferDebug", "onBack");
        closeScreen();
    }

    /**
     * Gets the application's component graph and injects this activity's dependencies; the cast
     * requires the application object to be an App.
     */
    private void registerPresenter() {
        ((App)getApplication())
                .getAppComponent()
                .billingOfferComponent().inject(this);
    }

    private void setupRecyclerView() {
        screenList = findViewById(R.id.billing_offer_screen_list);
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        screenList.setLayoutManager(llm);
        screenList.setWillNotDraw(false);
        adapter = new SubscriptionListAdapter();
        screenList.setAdapter(adapter);
    }

    private static final String EXTRA_SCREEN_TO_OPEN = "extra_open_screen";
    private static final String EXTRA_TURN_SYNC_PERMISSION_ON = "turnSyncPermissionOn";
    private static final String OPEN_UNSUBSCRIBE = "open_unsubscribe";
    private static final String OPEN_BACKUP_OFFER = "open_backup_offer";
}
