package dialogmvp;

import android.widget.CompoundButton;

import androidx.annotation.NonNull;

/**
 * A warning dialog as its presenter sees it: the "don't show again" checkbox.
 */
public interface WarningDialogView {

    void subscribeOnShowAgainCheckboxState(@NonNull CompoundButton.OnCheckedChangeListener listener);

    void unsubscribeShowAgainCheckboxState();
}
