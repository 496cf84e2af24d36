package dialogmodule;

import android.content.Context;
import android.preference.PreferenceManager;

import dialogmvp.WarningDialogPresenter;

/**
 * Gives a warning dialog its presenter, over the default preferences the warning stores read.
 */
public class WarningDialogModule {

    private final Context context;
    private final String tag;

    public WarningDialogModule(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public WarningDialogPresenter providePresenter() {
        return new WarningDialogPresenter(PreferenceManager.getDefaultSharedPreferences(context), tag);
    }
}
