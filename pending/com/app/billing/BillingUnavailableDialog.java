/*
 * Shows a dialog telling the user that billing is unavailable and offering to open the app's store
 * listing. The analytics logger is injected through the billing component when the dialog is
 * created, before any click can use it. The positive button's click handler is replaced once the
 * dialog is shown, so a failed attempt to open the store keeps the dialog open and reports that
 * the store app is missing.
 */
package com.app.billing;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.app.AppUtils;
import com.app.R;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.di.AnalyticsModule;
import com.app.billing.di.DaggerBillingComponent;

import javax.inject.Inject;
import javax.inject.Named;

public class BillingUnavailableDialog extends DialogFragment {
    private AlertDialog dialog;
    private AnalyticsLogger analytics;

    @Inject
    public void setAnalytics(@Named AnalyticsLogger analytics) {
        this.analytics = analytics;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Injection must come first, since onGoToPlayStore calls analytics without a null check.
        DaggerBillingComponent
            .builder()
            .analyticsModule(new AnalyticsModule(getContext()))
            .build()
            .inject(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.billing_unavailable_text)
                .setPositiveButton(R.string.go_to_playstore, null)
                .setNegativeButton(R.string.cancel_button_text, null);
        dialog = builder.create();
        // AlertDialog exposes its buttons only once shown, and setting the button's own
        // OnClickListener replaces the default handler that dismisses the dialog.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGoToPlayStore();
                    }
                });
            }
        });
        return dialog;
    }

    private void onGoToPlayStore() {
        try {
            // The event is logged before the attempt, so it is recorded even when no activity can
            // open the listing.
            analytics.logEvent("open_play_store_when_billing_unavailable");
            AppUtils.openPlayStoreListing(getActivity());
            // Allowing state loss lets the dismissal go through even after the host has saved its
            // state.
            dismissAllowingStateLoss();
        } catch (ActivityNotFoundException e) {
            // The button is disabled so the user cannot retry, and the new message explains why.
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setEnabled(false);
            dialog.setMessage(getResources().getString(R.string.billing_google_play_not_installed));
        }
    }
}
