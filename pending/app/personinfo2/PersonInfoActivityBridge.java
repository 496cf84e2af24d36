package app.personinfo2;

import com.app.authorization.personinfo.ui.PersonInfoActivity;

/**
 * Static helper. A null activity throws here, and a null source is handed to the setter unchanged.
 */
public final class PersonInfoActivityBridge {

    /**
     * Sets the {@link FileDataSource} on the activity.
     *
     * @param activity   the target {@link PersonInfoActivity}
     * @param dataSource the {@link FileDataSource} to inject
     */
    public static void forwardToActivity(
            PersonInfoActivity activity,
            FileDataSource dataSource) {
        activity.setFileDataSource(dataSource);
    }
}
