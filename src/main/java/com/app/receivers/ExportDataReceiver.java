/*
 * Collects three file paths when a broadcast arrives and answers with a broadcast whose action is
 * "com.app.receiver.importData", carrying the paths as extras. The database path comes from
 * DatabaseManager and the query path from App.instance. The preference path comes from
 * exportSharedPreferences, which copies the default preference file into the files directory and
 * returns the copy's absolute path, or null on any failure.
 */
package com.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.App;
import com.app.AppLogger;
import com.app.tools.DatabaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class ExportDataReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.log("ExportDataReceiver", "onReceive - start exporting");
        String dbPath = DatabaseManager.getInstance().getDatabasePath();
        String prefPath = exportSharedPreferences(context);
        String queryPath = App.instance.getQueryPath();
        // The reply is sent only when both the database path and the preference copy exist; a null
        // query path is still passed on as a null extra.
        if (dbPath != null && prefPath != null) {
            Intent responseIntent = new Intent("com.app.receiver.importData");
            // The reply is limited to the package the incoming intent named; if that is null,
            // setPackage clears the restriction.
            responseIntent.setPackage(intent.getPackage());
            responseIntent.putExtra("dbPath", dbPath);
            responseIntent.putExtra("preferencePath", prefPath);
            responseIntent.putExtra("queryPath", queryPath);
            context.sendBroadcast(responseIntent);
            AppLogger.log("ExportDataReceiver", "sendBroadcast - " + intent.toString());
        }
    }

    // Copies the default shared preferences file to the app's own files folder.
    public String exportSharedPreferences(Context context) {
        try {
            AppLogger.log("ExportDataReceiver", "exportSharedPreference - start");
            File sd = context.getFilesDir();
            // The path climbs from the files directory to the sibling shared_prefs folder, where
            // packageName + "_preferences.xml" is the file that PreferenceManager's default
            // preferences use.
            File data = new File(context.getFilesDir(), "../shared_prefs/" + context.getPackageName() + "_preferences.xml");

            // If the folder can't be written or the source is missing, the method falls through
            // and returns null.
            if (sd.canWrite() && data.exists()) {
                File currentDB = data;
                File backupDB = new File(sd, context.getPackageName() + "_preferences.xml");

                // Try-with-resources closes both channels even if the transfer throws;
                // FileOutputStream truncates, so each export overwrites the earlier copy.
                try (FileChannel src = new FileInputStream(currentDB).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }
                AppLogger.log("ExportDataReceiver", "exportSharedPreference - success");
                return backupDB.getAbsolutePath();
            }
        } catch (Exception e) {
            AppLogger.log("exportSharedPreference", e);
        }
        return null;
    }
}
