/*
 * Dismisses itself on onComplete, even after its state has been saved.
 */
package com.app.ui.dialog;

import android.support.v4.app.DialogFragment;

import com.app.Callback2;

public class DismissDialogFragment extends DialogFragment implements Callback2 {
    @Override
    public void onComplete() {
        dismissAllowingStateLoss();
    }
}
