/*
 * Asks the user for a folder name and rejects input that AppUtils.normalizeSpaces reduces to empty
 * text. Accepted text goes to the FolderNameListener given through setListener. onCreateDialog
 * inflates the layout, routes both buttons through one click listener, and adds a watcher that
 * clears the error once text returns. It also forces the soft keyboard open, and onDismiss hides
 * it again.
 */
package com.app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.app.AppUtils;
import com.app.R;

public class CreateFolderDialog extends DialogFragment {
    public static String TAG = "CREATE_FOLDER_DIALOG";
    private TextInputLayout folderNameLayout;
    private TextInputEditText nameEditText;
    private Button createButton;
    private Button cancelButton;
    /**
     * Null until setListener is called. With no listener, Create still closes the dialog but
     * reports nothing.
     */
    private FolderNameListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_create_folder, null);
        b.setView(dialogView);
        folderNameLayout = (TextInputLayout) dialogView.findViewById(R.id.folder_name_layout);
        nameEditText = (TextInputEditText) dialogView.findViewById(R.id.et_folder_name);
        createButton = (Button) dialogView.findViewById(R.id.bt_create);
        cancelButton = (Button) dialogView.findViewById(R.id.bt_cancel);

        AlertDialog dialog = b.b();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // This local name hides the field, so the field is reached below as
        // CreateFolderDialog.this.listener. Buttons are told apart by view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_cancel:
                        dismiss();
                        break;
                    case R.id.bt_create:
                        String nameEntered = nameEditText.getText().toString();
                        // Only the normalized form is tested. The listener receives the text
                        // exactly as typed, so a name such as "  Docs" reaches it with its leading
                        // spaces.
                        if (TextUtils.isEmpty(AppUtils.normalizeSpaces(nameEntered))) {
                            // The field is cleared before the error is enabled. The watcher fires
                            // on the empty text and, because the field is empty, leaves the error
                            // alone.
                            nameEditText.setText("");
                            folderNameLayout.setErrorEnabled(true);
                            folderNameLayout.setError(getString(R.string.create_folder_error_empty_name));
                            return;
                        } else if (CreateFolderDialog.this.listener != null) {
                            CreateFolderDialog.this.listener.onFolderNameEntered(nameEntered);
                        }
                        dismiss();
                        break;
                }
            }
        };
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String nameEntered = nameEditText.getText().toString();
                // Any non-empty text, even a single space, hides the error. Blank input is only
                // caught again when Create is pressed.
                if (folderNameLayout.a() && !TextUtils.isEmpty(nameEntered)) {
                    folderNameLayout.setErrorEnabled(false);
                }
            }
        });
        createButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
        AppUtils.showKeyboard(nameEditText);
        // Asking the window for a visible soft-input state keeps the keyboard up once the dialog
        // is actually shown.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for Cancel, Create and an outside-touch cancel alike, so the keyboard is hidden on
        // every way out.
        AppUtils.hideKeyboard(nameEditText);
    }

    public void setListener(FolderNameListener listener) {
        this.listener = listener;
    }

    public interface FolderNameListener {
        void onFolderNameEntered(String name);
    }
}
