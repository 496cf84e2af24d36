package backupsync;

public final class Constants {

    /**
     * Tags this device's own backup: when it is the only one found, it is used without asking.
     */
    public static final String NO_SELECTION_TAG = "no_selection";

    private Constants() {
    }

    /**
     * This device's backup name (its folder name); LocalBackupStore names the playlist of the
     * device's downloaded tracks after it.
     */
    public static final String playlistId = com.app.backup.presenter.BackupFolders.deviceName;
}
