package backupcontract;

import android.app.Activity;

import backupmodel.BaseBackupObject;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * The backup screen as its presenter sees it: one card that shows a message, a prompt with a
 * button, a progress label, the list of backups to pick from, or a result.
 */
public interface BackupDialog {

    /**
     * Lists the backups found and yields the ones the user picked.
     */
    Single<List<BaseBackupObject>> loadBackupItems(List<BaseBackupObject> items);

    /**
     * Shows the final title and message of a run; the button stays hidden.
     */
    void onRestoreResult(String title, String message);

    /**
     * Shows the progress label of the next step; completes once the label is on screen.
     */
    Completable startBackup(String step);

    /**
     * Replaces the card by a prompt whose button goes to the presenter.
     */
    void restoreBackup(String title, String message, String buttonText);

    /**
     * Shows the card at once, or faded in when animate is set; its button goes to the presenter.
     */
    void createBackup(String title, String message, String buttonText, boolean animate);

    /**
     * The Activity that starts the account sign-in.
     */
    Activity getActivity();
}
