/*
 * A dialog that asks for a folder name and passes it to an optional listener. onCreateDialog
 * inflates the layout, keeps its field and buttons, and routes both buttons through one click
 * listener. Create checks the name, then either shows an error on the input layout or reports the
 * name and dismisses. A text watcher clears that error once the field has text again. The keyboard
 * is shown when the dialog is created and hidden in onDismiss.
 */
package com.app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.p74.player.R;

import g0.KeyboardUtils;

public class CreateFolderDialog extends DialogFragment {
    public static String TAG = "CREATE_FOLDER_DIALOG";
    @Nullable
    private FolderNameListener listener;
    private TextInputLayout folderLayout;
    private TextInputEditText editTextFolderName;
    private Button mCreateButton;
    private Button mCancelButton;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.dialog_create_folder, null);

        builder.setView(view);
        folderLayout = view.findViewById(R.id.folder_name_layout);
        editTextFolderName = view.findViewById(R.id.et_folder_name);
        mCreateButton = view.findViewById(R.id.bt_create);
        mCancelButton = view.findViewById(R.id.bt_cancel);
        final Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String folderName;
                switch (view.getId()) {
                    case R.id.bt_create:
                        folderName = editTextFolderName.getText().toString();
                        // The cleaned string is used only for the emptiness check; the listener
                        // receives the text as typed.
                        String stringForCheck = KeyboardUtils.cleanText(folderName);
                        if (TextUtils.isEmpty(stringForCheck)) {
                            // Clearing the field runs the watcher before the error is enabled, so
                            // the watcher does not remove the error set on the next lines.
                            editTextFolderName.setText("");
                            folderLayout.setErrorEnabled(true);
                            folderLayout.setError(getString(R.string.create_folder_error_empty_name));
                        } else {
                            if (CreateFolderDialog.this.listener != null) {
                                CreateFolderDialog.this.listener.onNameEntered(folderName);
                            }
                            dismiss();
                        }
                        break;
                    case R.id.bt_cancel:
                        dismiss();
                        break;
                }
            }
        };

        editTextFolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String folderName = editTextFolderName.getText().toString();
                // Only non-empty text clears the error; once it is off, deleting the text again
                // does not bring it back until Create is pressed.
                if (folderLayout.isErrorEnabled() && !TextUtils.isEmpty(folderName)) {
                    folderLayout.setErrorEnabled(false);
                }
            }
        });

        mCreateButton.setOnClickListener(listener);
        mCancelButton.setOnClickListener(listener);
        // bring up the keyboard for the name field
        KeyboardUtils.showKeyboard(editTextFolderName);

        if (dialog.getWindow() != null) {
            // Asks the window to open with the soft keyboard visible, in addition to the direct
            // showKeyboard call above.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every way the dialog closes, including buttons, back press and touch outside,
        // so the keyboard is always hidden.
        KeyboardUtils.hideKeyboard(editTextFolderName);
    }

    public void setListener(@Nullable FolderNameListener listener) {
        this.listener = listener;
    }

    /**
     * Receives a name that passed the emptiness check.
     */
    public interface FolderNameListener {
        void onNameEntered(@NonNull String folderName);
    }
}
