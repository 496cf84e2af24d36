package dialogmvp;

import android.content.SharedPreferences;

/**
 * Keeps the "don't show again" choice of one warning dialog under the dialog's tag, the key that
 * SharedPreferencesWarningStore reads.
 */
public class WarningDialogPresenter {

    private final SharedPreferences preferences;
    private final String tag;
    private WarningDialogView view;

    public WarningDialogPresenter(SharedPreferences preferences, String tag) {
        this.preferences = preferences;
        this.tag = tag;
    }

    public void attachView(WarningDialogView view) {
        this.view = view;
        view.subscribeOnShowAgainCheckboxState(
            (button, isChecked) -> preferences.edit().putBoolean(tag, isChecked).apply());
    }

    public void detachView() {
        if (view != null) {
            view.unsubscribeShowAgainCheckboxState();
            view = null;
        }
    }
}
