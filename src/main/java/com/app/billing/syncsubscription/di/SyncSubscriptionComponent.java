package com.app.billing.syncsubscription.di;

import com.app.billing.syncsubscription.ui.SyncSubscriptionActivity;

/**
 * Fills the subscription-sync screen.
 */
public interface SyncSubscriptionComponent {

    void inject(SyncSubscriptionActivity activity);
}
