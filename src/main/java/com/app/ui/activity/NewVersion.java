/*
 * Screen that announces a new version and holds a link received as an extra; the user can close it
 * or open the link with ACTION_VIEW. Static start launches it and sets a flag in the default
 * shared preferences, which hasAlreadyShown reads so callers can show the prompt once.
 */
package com.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import com.p74.player.R;

public class NewVersion extends AppCompatActivity {

    String appLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_version);
        // appLink is null if the launcher gave no extra, and openAppLink then does nothing.
        appLink = getIntent().getStringExtra("appLink");
    }

    public void remindLater(View view) {
        finish();
    }

    public void openAppLink(View view) {
        if (appLink != null) {
            Intent newMarketVIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
            // FLAG_ACTIVITY_NEW_TASK opens the link's handler in its own task rather than this
            // one.
            newMarketVIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newMarketVIntent);
        }
    }

    public static void start(Activity activity, String appLink) {
        Intent intent = new Intent(activity, NewVersion.class);
        intent.putExtra("appLink", appLink);
        activity.startActivity(intent);
        // The flag is set as soon as the screen is launched, whether or not the user opens the
        // link.
        markAsShown(activity);
    }

    public static Boolean hasAlreadyShown(Context context) {
        // The key, canonical class name plus ".isAlreadyShow", must match the one written in
        // markAsShown; it is false until that runs.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(NewVersion.class.getCanonicalName() + ".isAlreadyShow", false);
    }

    private static void markAsShown(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(NewVersion.class.getCanonicalName() + ".isAlreadyShow", true)
                .apply();
    }

}
