package backupcontract;

import android.content.Intent;
import android.view.View;

/**
 * The presenter of the backup screen; it also handles the card's button click.
 */
public interface BackupView extends View.OnClickListener {

    /**
     * Attaches the screen; the intent tells whether to start a backup at once.
     */
    void resume(BackupDialog dialog, Intent intent);

    /**
     * Ends the running work and detaches the screen.
     */
    void pause();

    /**
     * The sign-in was cancelled or failed.
     */
    void onCancelled();
}
