/*
 * Hosts the backup settings screen: it builds a BackupScreen from the layout's views and passes
 * the presenter's requests to it, while the presenter and the result handler come in through their
 * setters. The presenter is resumed on every onResume and paused on onStop, when the screen is
 * also released. A busy flag is raised when a backup starts and lowered when items load or a
 * restore result arrives, and it blocks the back button in between.
 */
package com.app.backup.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import backupcontract.BackupDialog;
import backupcontract.BackupView;
import app.backup.drive.BackupFlow;
import backupmodel.BaseBackupObject;
import backupview.BackupScreen;

import com.app.App;
import com.p74.player.R;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class BackupSettingActivity extends AppCompatActivity implements BackupDialog {
    private BackupView presenter;
    private BackupScreen backupView;
    @Nullable
    private ScrollView rootScroll;

    /**
     * True from startBackup until loadBackupItems or onRestoreResult; while it is set, back
     * presses are dropped.
     */
    private boolean busy = false;

    private BackupFlow.BackupFlowCallback resultHandler;

    @Override
    public Single<List<BaseBackupObject>> loadBackupItems(List<BaseBackupObject> baseBackupObjects) {
        busy = false;
        return backupView.loadItems(baseBackupObjects, this);
    }

    @Override
    public void onRestoreResult(String message, String filepath) {
        busy = false;
        backupView.showRestoreResult(message, filepath);
    }

    @Override
    public io.reactivex.rxjava3.core.Completable startBackup(String filepath) {
        // rootScroll is null when the layout has no root_scroll view, so the jump to the top is
        // skipped.
        if(rootScroll != null){
            rootScroll.scrollTo(0, 0);
        }

        busy = true;
        return backupView.prepareBackup(filepath);
    }

    @Override
    public void restoreBackup(String filepath, String basePath, String password) {
        backupView.restore(filepath, basePath, password, presenter);
    }

    @Override
    public void createBackup(String baseFilepath, String filepath, String password, boolean encrypt) {
        backupView.createBackup(baseFilepath, filepath, password, encrypt, presenter);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void setResultHandler(BackupFlow.BackupFlowCallback resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void setPresenter(BackupView presenter){
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 105 is handled; results for any other code are ignored.
        if (requestCode == 105) {
            if (resultCode == RESULT_OK && data != null) {
                // A successful result with data goes back to the flow, and the return skips the
                // cancel path; resultHandler must already be set.
                resultHandler.launchIntent(data);
                return;
            } 
            
            // A cancelled result, or one without data, ends the flow and tells the presenter.
            resultHandler.onFinished();
            presenter.onCancelled();
        }
    }

    @Override
    public void onBackPressed() {
        if(!busy){
            super.onBackPressed();
        }
    }

    /**
     * Takes a View so it can serve as a click handler, and still passes through the busy check.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_setting);

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        final View bottomInset = findViewById(R.id.csl_activity_backup);
        // Because the decor no longer fits system windows, the root pads itself by the system bar
        // insets so its content clears the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(bottomInset, (v, insets) -> {
            final androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);

            return insets;
        });

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((App)getApplication()).getCacheManager().getInjector().injectActivity(this);

        getSupportActionBar().setTitle(R.string.backup_settings_title);

        rootScroll = findViewById(R.id.root_scroll);
        backupView = new BackupScreen(findViewById(R.id.create_backup), findViewById(R.id.backup_title_message), findViewById(R.id.backup_description_message), findViewById(R.id.backup_cloud), findViewById(R.id.device_list), getResources());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass directly, so the up button leaves even while busy is set.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; setPresenter must have been called before the
        // first resume.
        presenter.resume(this, getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenter.pause();
        // Released on each stop, while the screen object itself is created only once, in onCreate.
        backupView.release();
    }
}
