/*
 * Starts a service in a way that fits the running Android version. On API 26 and later it logs the
 * target component and the calling process, then calls startForegroundService. Older versions get
 * a plain startService.
 */
package com.app.services;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.app.Logger;
import com.app.ProcessUtils;

public class ForegroundServiceStarter  {

    public static void startServiceCompat(Context ctx, Intent serviceIntent) {
        // On O and later, a service started this way must call startForeground promptly, or the
        // system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Logger.logDebug("ForegroundServicesManager", "start service with component : " + describeComponent(serviceIntent)
                    + "\n" + "from process : " + ProcessUtils.getProcessName(ctx));
            ctx.startForegroundService(serviceIntent);
        } else {
            ctx.startService(serviceIntent);
        }
    }

    private static String describeComponent(Intent serviceIntent) {
        // An intent without an explicit component logs "null component" instead of throwing.
        return serviceIntent.getComponent() == null ?
                "null component" : serviceIntent.getComponent().getClassName();
    }
}
