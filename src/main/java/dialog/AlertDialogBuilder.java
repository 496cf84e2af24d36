package dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.warningdialog.presentation.view.EqualizerWarning;

/**
 * The warning the equalizer screen shows before the equalizer is first switched on: the
 * equalizer warning dialog, whose confirm button the screen handles itself.
 */
public class AlertDialogBuilder extends EqualizerWarning {

    public AlertDialogBuilder(@NonNull Context context) {
        super(context);
    }

    /**
     * The listener takes the place of the button's own dismiss, so it dismisses the dialog itself.
     */
    public void setPositiveButton(@Nullable View.OnClickListener listener) {
        overridePositiveButtonListener(listener);
    }
}
