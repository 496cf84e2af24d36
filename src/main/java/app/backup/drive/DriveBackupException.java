package app.backup.drive;

/**
 * A failed step of a cloud backup; the message is the step's error key (e.g. "folder_create"),
 * which the backup presenter turns into the text shown.
 */
public class DriveBackupException extends Exception {

    public DriveBackupException(String message) {
        super(message);
    }
}
