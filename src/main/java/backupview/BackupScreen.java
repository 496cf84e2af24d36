package backupview;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backupcontract.BackupView;
import backupmodel.BaseBackupObject;

import com.app.backup.presentation.view.animation.BackupViewController;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * The backup card of the settings screen. The card itself (texts, button, device list and the
 * cloud animation) is run by BackupViewController; this class hands the presenter's calls to it
 * and returns its results as RxJava 3 types.
 */
public class BackupScreen {

    private final BackupViewController controller;

    public BackupScreen(Button createButton, TextView titleView, TextView descriptionView, View cloudView, RecyclerView deviceList, Resources resources) {
        controller = new BackupViewController(createButton, titleView, descriptionView, cloudView, deviceList, resources);
    }

    /**
     * Lists the backups by name and yields the ones whose box is ticked when the button is pressed.
     */
    public Single<List<BaseBackupObject>> loadItems(final List<BaseBackupObject> items, Activity activity) {
        final List<String> names = new ArrayList<>();
        for (BaseBackupObject item : items) {
            names.add(item.getName());
        }
        final io.reactivex.Single<List<String>> selection = controller.showDevices(names, activity);
        return Single.<List<String>>create(emitter ->
                emitter.setCancellable(selection.subscribe(emitter::onSuccess, emitter::onError)::dispose)
        ).map(selectedNames -> {
            final List<BaseBackupObject> selected = new ArrayList<>();
            for (BaseBackupObject item : items) {
                if (selectedNames.contains(item.getName())) {
                    selected.add(item);
                }
            }
            return selected;
        });
    }

    public void showRestoreResult(String title, String message) {
        controller.showResult(title, message);
    }

    /**
     * Shows the progress label and starts the cloud; completes once the label is shown.
     */
    public Completable prepareBackup(String step) {
        final io.reactivex.Completable status = controller.showStatus(step);
        return Completable.create(emitter ->
                emitter.setCancellable(status.subscribe(emitter::onComplete, emitter::onError)::dispose)
        );
    }

    /**
     * Fades the card out and back in with the new texts; the button goes to the presenter.
     */
    public void restore(String title, String message, String buttonText, BackupView presenter) {
        controller.showPrompt(title, message, buttonText, presenter);
    }

    public void createBackup(String title, String message, String buttonText, boolean animate, BackupView presenter) {
        controller.showMessage(title, message, buttonText, animate, presenter);
    }

    /**
     * Stops the card's animations; called when the screen stops.
     */
    public void release() {
        controller.reset();
    }
}
