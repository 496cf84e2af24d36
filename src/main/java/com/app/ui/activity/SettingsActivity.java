package com.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.view.MenuItem;
import android.widget.ListView;

import com.app.App;
import com.app.AppUtils;
import com.app.FolderPickerDialog;
import com.app.Logger;
import com.app.R;
import com.app.analytics.AnalyticsLogger;
import com.app.backup.presentation.view.BackupSettingActivity;
import com.app.constraints.filters.BooleanListener;
import com.app.timer.presentation.TimerActivity;
import com.app.tools.PreferenceHelper;
import com.app.tools.StoragePathUtils;
import com.app.tools.UpdateButtonHelper;
import com.app.tools.VersionTracker;
import com.app.tools.billing.SubscriptionState;
import com.app.ui.AppCompatPreferenceActivity;
import com.app.ui.equalizer.EqualizerActivity;
import com.flurry.android.FlurryAgent;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Settings screen. Dependencies are injected through the setters below.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends AppCompatPreferenceActivity {
  
  private App app;
  private Preference tracksFolderPref;
  private SubscriptionState settings;
  private BooleanListener onlineAccessSetting;
  private AnalyticsLogger analyticsTracker;
  @Inject
  public void injectSettings(SubscriptionState settings) {
    this.settings = settings;
  }
  
  @Inject
  public void injectOnlineAccess(BooleanListener onlineAccess) {
    this.onlineAccessSetting = onlineAccess;
  }
  
  @Inject
  public void injectAnalytics(@Named AnalyticsLogger tracker) { this.analyticsTracker = tracker; }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = (App) getApplication();
    setContentView(R.layout.preference_layout);
    addPreferencesFromResource(R.xml.preferences);
    ListView content = getListView();
    
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // Must run before settings and analyticsTracker are used further down in onCreate.
    injectDependencies();
    
    tracksFolderPref = findPreference("preference_tracks_folder");
    tracksFolderPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        try {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent openIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            // Request code 42 is matched in onActivityResult.
            startActivityForResult(openIntent, 42);
          } else {
            // Below API 21 there is no document tree picker, so a plain file path picker is used.
            openFolderPicker();
          }
        } catch (Exception ex) {
          Logger.logException(this, ex);
        }
        return true;
      }
    });
    
    Preference timerButton = findPreference("preference_timer");
    timerButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(SettingsActivity.this, TimerActivity.class);
        startActivity(intent);
        return true;
      }
    });
  
    Preference equalizerButton = findPreference("preference_equalizer");
    equalizerButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(SettingsActivity.this, EqualizerActivity.class);
        startActivity(intent);
        return true;
      }
    });
    
    Preference backupButton = findPreference("preference_synchronize");
    backupButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(SettingsActivity.this, BackupSettingActivity.class);
        startActivity(intent);
        return true;
      }
    });
    
    Preference bluetoothSwitch = findPreference("preference_bluetooth");
    bluetoothSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The bluetooth preference is a switch, so newValue is a Boolean.
        PreferenceHelper.setBluetoothDevicePlaying(getApplicationContext(),(boolean) newValue);
        return true;
      }
    });
    
    Preference accessOnlineSwitch = findPreference("preference_access_online");
    // Subscribers get the online access switch disabled and no change listener.
    if (settings.isSubscribed()) {
      accessOnlineSwitch.setEnabled(false);
    } else {
      accessOnlineSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
          onlineAccessSetting.onChanged((Boolean) newValue);
          return true;
        }
      });
    }

    if (VersionTracker.isVersionAboveLimit()) {
      UpdateButtonHelper buttonHelper = new UpdateButtonHelper();
      content.addHeaderView(buttonHelper.createView(this));
    }
    
    analyticsTracker.logEvent("open_setting");
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  private void injectDependencies() {
    app.getAppComponentStore().inject(this);
  }
  
  @Override
  protected void onStart() {
    super.onStart();
    // Flurry session start and end are paired in onStart and onStop. Exceptions are logged so they
    // don't break the lifecycle.
    try {
      FlurryAgent.onStartSession(this);
    } catch (Exception ex) {
      Logger.logException(this, ex);
    }
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    // Refreshed on every resume so the summary follows path changes made elsewhere.
    tracksFolderPref.setSummary(formatPathSummary(App.instance.getWritableMusicPath()));
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
    // Cancelled picks are ignored. A null URI from the result is handled by saveFolderUri.
    if (resultCode == RESULT_OK) {
      if (requestCode == 42 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        saveFolderUri(resultData.getData());
      }
    }
  }
  
  @Override
  protected void onStop() {
    try {
      FlurryAgent.onEndSession(this);
    } catch (Exception ex) {
      Logger.logException(this, ex);
    }
    super.onStop();
  }
  
  
  private void openFolderPicker() {
    FolderPickerDialog dialog = new FolderPickerDialog(this, new FolderPickerDialog.FolderSelectListener() {
      @Override
      public void onFolderSelected(String folderPath) {
        try {
          // A missing folder is created. If that fails the error is only logged, and
          // checkFolderAccess below still decides.
          if (!new File(folderPath).exists()) {
            new File(folderPath).mkdirs();
          }
        } catch (Exception ex) {
          Logger.logException(this, ex);
        }
        saveFolderPath(folderPath);
      }
    });
    dialog.setSelectMode(true);
    dialog.onFolderSelected(app.getWritableMusicPath());
  }
  
  /**
   * A null path is ignored. The summary changes only when checkFolderAccess accepts the path,
   * otherwise a no-permission toast is shown.
   */
  private void saveFolderPath(String path) {
    if (path != null) {
      if (app.checkFolderAccess(path)) {
        tracksFolderPref.setSummary(formatPathSummary(path));
      } else {
        AppUtils.showToastFromResource(R.string.no_permissions, false);
      }
    }
  }
  
  /**
   * Same rules as saveFolderPath, for a document tree URI.
   */
  private void saveFolderUri(Uri path) {
    if (path != null) {
      if (app.checkFolderAccess(path)) {
        tracksFolderPref.setSummary(formatPathSummary(path.toString()));
      } else {
        AppUtils.showToastFromResource(R.string.no_permissions, false);
      }
    }
  }
  
  /**
   * On API 21 and above the value is first read as a URI. An IllegalArgumentException falls back
   * to treating it as a plain file path. The storage root is appended to the default_volume_path
   * text.
   */
  private String formatPathSummary(String path) {
    String sdcardPath;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        sdcardPath = StoragePathUtils.getRootFromUri(Uri.parse(path));
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
        sdcardPath = StoragePathUtils.getStorageRootPath(path);
      }
    } else {
      sdcardPath = StoragePathUtils.getStorageRootPath(path);
    }
    return getResources().getString(R.string.default_volume_path) + sdcardPath;
  }
}
