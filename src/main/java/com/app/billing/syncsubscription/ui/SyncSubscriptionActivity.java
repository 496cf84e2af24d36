/*
 * Screen that offers to sync a subscription and shows the outcome, acting as the passive view for
 * a presenter. onCreate binds the widgets, reads whether the screen was opened after
 * authorization, obtains the presenter through dependency injection and attaches itself. The
 * presenter then drives the screen by calling the show methods, and user clicks are passed back to
 * it. The after-authorization flag stays fixed for the life of the activity. It decides whether a
 * cancel button appears and which dialog variants are shown.
 */
package com.app.billing.syncsubscription.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.app.App;
import com.app.ui.dialogs.SubscriptionDialogs;
import com.p74.player.R;

public class SyncSubscriptionActivity extends AppCompatActivity implements SyncSubscriptionContract.View {

    /**
     * Assigned only through setPresenter, so it must be non-null before onCreate calls attachView
     * and before any click arrives.
     */
    private SyncSubscriptionContract.Presenter presenter;

    private AppCompatButton syncButton;
    private AppCompatButton cancelButton;
    private TextView mainText;
    private TextView additionalText;
    private ImageView imageView;
    private ProgressBar progressBar;

    /**
     * Read once from the launching intent's "sync_after_authorization" extra, and false when that
     * extra is absent.
     */
    private boolean syncAfterAuthorization;

    public void setPresenter(SyncSubscriptionContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_sync_subscription);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        cancelButton = findViewById(R.id.cancel_button);
        syncButton = findViewById(R.id.sync_subscription_button);
        mainText = findViewById(R.id.sync_subscription_main_text);
        additionalText = findViewById(R.id.sync_subscription_additional_text);
        imageView = findViewById(R.id.sync_subscription_image);
        progressBar = findViewById(R.id.sync_subscription_progress);

        // The cancel listener is set once here, while the sync button's listener is replaced by
        // each state method.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onCancelClicked();
            }
        });

        syncAfterAuthorization = getIntent().getBooleanExtra("sync_after_authorization", false);

        // Injection has to come before attachView on the next line, since that call dereferences
        // presenter.
        attachPresenter();
        presenter.attachView(this);
    }

    private void attachPresenter() {
        App.instance.getAppComponent().getSyncSubscriptionComponent().inject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate so the presenter stops calling into a destroyed
        // activity.
        presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow, enabled in onCreate, behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showOffer() {
        imageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        // In the offer state the cancel button is offered only when the screen was opened after
        // authorization.
        cancelButton.setVisibility(syncAfterAuthorization ? View.VISIBLE : View.GONE);

        mainText.setText(R.string.sync_subscription_offer_title);
        additionalText.setText(R.string.sync_subscription_offer_additional_info);
        syncButton.setText(R.string.yes);
        // Each state method rebinds the same sync button: here it starts the sync, while the
        // success and engaged states turn it into an OK that reports onOkClicked.
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onSyncClicked();
            }
        });
    }

    @Override
    public void showSuccess() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        imageView.setImageResource(R.drawable.ic_cloud_done);
        mainText.setText(R.string.sunc_subscription_success_title);
        additionalText.setText(R.string.sunc_subscription_success_additional_info);
        syncButton.setText(R.string.ok);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });
    }

    @Override
    public void showEngaged() {
        imageView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        // Same layout as showSuccess, except for the failure icon and the engaged texts.
        imageView.setImageResource(R.drawable.ic_cloud_failure);
        mainText.setText(R.string.sunc_subscription_engaged);
        additionalText.setText(R.string.sunc_subscription_engaged_additional_info);
        syncButton.setText(R.string.ok);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOkClicked();
            }
        });
    }

    @Override
    public void showSubscribeDialog() {
        // Each dialog method picks the after-authorization variant, which receives this activity,
        // when the flag is set, and the plain variant otherwise.
        if (syncAfterAuthorization) {
            SubscriptionDialogs.subscribeDialogAfterAuthorization(this).show(getSupportFragmentManager());
        } else {
            SubscriptionDialogs.subscribeDialog().show(getSupportFragmentManager());
        }
    }

    @Override
    public void showCancelDialog() {
        if (syncAfterAuthorization) {
            SubscriptionDialogs.cancelDialogAfterAuthorization(this).show(getSupportFragmentManager());
        } else {
            SubscriptionDialogs.cancelDialog().show(getSupportFragmentManager());
        }
    }

    @Override
    public void showRetryDialog() {
        if (syncAfterAuthorization) {
            SubscriptionDialogs.retryDialogAfterAuthorization(this).show(getSupportFragmentManager());
        } else {
            SubscriptionDialogs.retryDialog().show(getSupportFragmentManager());
        }
    }

    @Override
    public void showProgress() {
        // Only the progress bar and the buttons change, and texts and image keep what the previous
        // state set. The next show method is what makes the buttons visible again.
        progressBar.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void goBack() {
        // Lets the presenter close the screen through the same path as a back press.
        onBackPressed();
    }
}
