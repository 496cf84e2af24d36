package app.personinfo2;

import com.app.authorization.personinfo.ui.PersonInfoActivity;

/**
 * Static helper. A null activity throws here, and a null source is handed to the setter unchanged.
 */
public final class PersonInfoActivityBridge {

    /**
     * Sets the {@link PersonInfoPresenter} on the activity.
     *
     * @param activity   the target {@link PersonInfoActivity}
     * @param dataSource the {@link PersonInfoPresenter} to inject
     */
    public static void forwardToActivity(
            PersonInfoActivity activity,
            PersonInfoPresenter dataSource) {
        activity.setPresenter(dataSource);
    }
}
