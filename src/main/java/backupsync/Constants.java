package backupsync;

public final class Constants {

    /**
     * Tags this device's own backup: when it is the only one found, it is used without asking.
     */
    public static final String NO_SELECTION_TAG = "no_selection";

    private Constants() {
    }
}
