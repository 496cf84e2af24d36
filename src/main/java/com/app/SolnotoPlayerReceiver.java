/*
 * Broadcast receiver whose onReceive takes no action for any intent it is delivered.
 */
package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SolnotoPlayerReceiver extends BroadcastReceiver {

    public SolnotoPlayerReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
