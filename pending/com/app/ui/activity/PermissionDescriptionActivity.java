package com.app.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Logger;
import com.app.R;
import com.app.tools.PerformanceTimer;
import com.app.tools.PermissionUtils;
import com.app.tools.PreferenceHelper;

public class PermissionDescriptionActivity extends BaseActivity {
  private static final String TAG = PermissionDescriptionActivity.class.getName();
  private PerformanceTimer dialogCounter;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission_description);
    
    View button = findViewById(R.id.buttonPermissionNext);
    
    requestDescView = (TextView) findViewById(R.id.tvPermissonsRequestDesc);
    lastErrorView = (TextView) findViewById(R.id.tvPermissionLastError);
    
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestPermission();
      }
    });
    // Both flags are kept in preferences, so a second visit shows the earlier denial state at
    // once.
    if (PreferenceHelper.isPermissionShowed(this)) highlightError();
    if (PreferenceHelper.isPermissionDisabled(this)) showLastError();
    dialogCounter = new PerformanceTimer();
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Also covers coming back from the settings screen with the permission granted.
    if (PermissionUtils.hasStoragePermission(this)) {
      clearCurrentActivity();
    }
  }
  
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    
    Log.d(TAG, "Permission " + grantResults.length);
    // An empty result array, as from a cancelled request, counts as a denial.
    if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      Logger.logDebug(TAG, "Permission was granted");
    } else {
      highlightError();
      PreferenceHelper.markPermissionShowed(this);
      Logger.logDebug(TAG, "Permission was denied");
      // a denial this fast means the system dialog was not shown, so send the user to the app settings
      final long lastDelta = dialogCounter.stop("check permission dialogs");
      if (lastDelta < 350) {
        showLastError();
        openAppSettings();
        PreferenceHelper.markPermissionDisabled(this);
      }
    }
  }
  
  
  /**
   * The flags are cleared before closing, so a later loss of the permission starts again from a
   * plain screen.
   */
  private void clearCurrentActivity() {
    resetPermissionSettings();
    finish();
  }
  
  private void resetPermissionSettings() {
    PreferenceHelper.setPermissionShowed(this, false);
    PreferenceHelper.setPermissionDisabled(this, false);
  }
  
  private TextView requestDescView;
  private TextView lastErrorView;
  
  /**
   * The timer starts right after the request, and onRequestPermissionsResult reads the elapsed
   * time to tell an instant denial from a real one.
   */
  private void requestPermission() {
    PermissionUtils.requestStoragePermission(this);
    dialogCounter.start();
  }
  private void highlightError() {
    if (requestDescView != null) {
      requestDescView.setTextColor(getResources().getColor(R.color.permission_error_code));
    }
  }
  
  private void showLastError() {
    lastErrorView.setVisibility(View.VISIBLE);
  }
  
  private void openAppSettings() {
    final String packageName = this.getApplicationContext().getPackageName();
    try { //WHEN PERMISSION WAS DENIED before
      Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      i.setData(Uri.parse("package:" + packageName));
      startActivity(i);
    } catch (ActivityNotFoundException e) {
      // Falls back to the general app list where the per-app details screen can't be opened.
      startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
    }
    // The hint toast is shown after either settings screen.
    Toast.makeText(this, getResources().getString(R.string.permissions_activity__toast_hint), Toast.LENGTH_LONG).show();
  }
  
  
  public static void start(Activity sourceActivity) {
    sourceActivity.startActivity(new Intent(sourceActivity, PermissionDescriptionActivity.class));
  }
}
