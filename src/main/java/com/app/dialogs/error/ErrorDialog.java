/*
 * Shows an error dialog with a title, a description, an image and an optional button that opens
 * the tech support screen. The three create factories put resource ids or text into the arguments.
 * onCreateDialog decides which views to fill from which keys are present. Subclasses can adjust
 * the inflated view through configDialog. show(FragmentManager) shows the dialog under TAG only
 * while the manager's state is not saved.
 */
package com.app.dialogs.error;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.technicalsupport.presentation.TechSupportActivity;
import com.p74.player.R;

public class ErrorDialog extends DialogFragment {

    /**
     * Not final, so any code can change the tag that show(FragmentManager) uses.
     */
    public static String TAG = "ERROR_DIALOG";

    protected static final String KEY_TITLE_ID = "titleId";
    protected static final String KEY_DESCRIPTION_ID = "descriptionId";
    protected static final String KEY_DESCRIPTION = "description";
    protected static final String KEY_IMAGE = "image";
    protected static final String KEY_BUTTON_TEXT = "button_text";

    /**
     * Description given as a string resource, with no action button.
     */
    public static ErrorDialog create(@StringRes int title, @StringRes int descriptionId, @DrawableRes int image) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TITLE_ID, title);
        arguments.putInt(KEY_DESCRIPTION_ID, descriptionId);
        arguments.putInt(KEY_IMAGE, image);

        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Storing KEY_BUTTON_TEXT is what makes onCreateDialog reveal the action button and point it
     * at the tech support screen.
     */
    public static ErrorDialog create(@StringRes int title, @StringRes int descriptionId, @DrawableRes int image,
                                     @StringRes int buttonText) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TITLE_ID, title);
        arguments.putInt(KEY_DESCRIPTION_ID, descriptionId);
        arguments.putInt(KEY_IMAGE, image);
        arguments.putInt(KEY_BUTTON_TEXT, buttonText);

        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    /**
     * Description given as literal text. KEY_DESCRIPTION is checked first in onCreateDialog, so
     * this form never shows the action button.
     */
    public static ErrorDialog create(@StringRes int title, @NonNull CharSequence description,
                                     @DrawableRes int image) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_TITLE_ID, title);
        arguments.putCharSequence(KEY_DESCRIPTION, description);
        arguments.putInt(KEY_IMAGE, image);

        ErrorDialog dialog = new ErrorDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);

        // Runs before the standard views are filled, so a subclass change to the title,
        // description or image views can be overwritten below.
        configDialog(view);

        TextView title = view.findViewById(R.id.text_title);
        TextView description = view.findViewById(R.id.text_description);
        ImageView image = view.findViewById(R.id.image_error);
        FrameLayout buttonContainer = view.findViewById(R.id.action_button_container);
        Button actionButton = view.findViewById(R.id.action_button);


        Bundle arguments = getArguments();
        if (arguments != null) {
            title.setText(arguments.getInt(KEY_TITLE_ID));
            // For example, create(title, descId, img, btn) stores no KEY_DESCRIPTION but does
            // store KEY_BUTTON_TEXT, so it takes the inner branch, shows the button and sets the
            // description from descId.
            if (arguments.containsKey(KEY_DESCRIPTION)) {
                description.setText(arguments.getCharSequence(KEY_DESCRIPTION));
            } else {
                if (arguments.containsKey(KEY_BUTTON_TEXT)) {
                    actionButton.setText(arguments.getInt(KEY_BUTTON_TEXT));
                    buttonContainer.setVisibility(View.VISIBLE);
                    description.setText(arguments.getInt(KEY_DESCRIPTION_ID));
                    // The intent is built once and started again on each button click.
                    Intent techSupportIntent = new Intent(requireContext(), TechSupportActivity.class);
                    actionButton.setOnClickListener(v -> {
                        startActivity(techSupportIntent);
                    });
                } else {
                    description.setText(arguments.getInt(KEY_DESCRIPTION_ID));
                }
            }
            image.setImageResource(arguments.getInt(KEY_IMAGE));
        } else {
            // Without arguments the fragment dismisses itself, but a dialog is still built and
            // returned below.
            dismiss();
        }

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();

        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * Hook for subclasses; it does nothing by default.
     */
    protected void configDialog(View view) {
    }

    public void show(@NonNull FragmentManager manager) {
        // Showing after state is saved would make the fragment transaction throw, so in that case
        // the dialog is silently not shown.
        if (!manager.isStateSaved()) {
            this.show(manager, TAG);
        }
    }


}
