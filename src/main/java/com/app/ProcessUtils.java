/*
 * Identifies the current process by matching its pid against the list of running app processes.
 */
package com.app;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == pid) {
                    return processInfo.processName;
                }
            }
        }
        // Fallback when the service or the list is missing or no pid matches; isMainProcess treats
        // it as not main.
        return "process not found";
    }

    public static boolean isMainProcess(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        // A colon in the name, as in "com.app:sync", marks a separate process rather than the main
        // one.
        return !processName.contains(":") && !processName.equals("process not found");
    }
}
