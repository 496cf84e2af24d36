/*
 * Builds an error dialog whose title, description, image and optional action button come from
 * resource ids stored in the fragment's arguments. The factories fill the argument bundle,
 * onCreateDialog reads it back into a custom layout wrapped in an AlertDialog, and showSafely adds
 * the fragment only while the manager can still commit.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.app.technicalsupport.presentation.TechSupportActivity;
import com.p74.player.R;

public class ErrorDialogFragment extends DialogFragment {

    public static String TAG = "ERROR_DIALOG";

    /**
     * Same bundle as newInstance plus a "button_text" string id; the presence of that key is what
     * makes onCreateDialog show the support button.
     */
    public static ErrorDialogFragment newInstanceWithButton(int title, int description, int image, int buttonTextRes) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", title);
        bundle.putInt("descriptionId", description);
        bundle.putInt("image", image);
        bundle.putInt("button_text", buttonTextRes);
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setArguments(bundle);

        return errorDialogFragment;
    }

    public static ErrorDialogFragment newInstance(int title, int description, int image) {
        Bundle bundle = new Bundle();
        bundle.putInt("titleId", title);
        bundle.putInt("descriptionId", description);
        bundle.putInt("image", image);
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setArguments(bundle);

        return errorDialogFragment;
    }

    public void showSafely(@NonNull FragmentManager fm) {
        // show commits a fragment transaction, which throws IllegalStateException once the manager
        // has saved its state, so in that case the dialog is just not shown.
        if (!fm.isStateSaved()) {
            show(fm, TAG);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_error, null);
        // Runs before any argument is applied, so a subclass's changes to the title, description
        // or image views are overwritten below.
        customizeView(view);
        TextView title = view.findViewById(R.id.text_title);
        TextView description = view.findViewById(R.id.text_description);
        ImageView imageView = view.findViewById(R.id.image_error);
        FrameLayout buttonContainer = view.findViewById(R.id.action_button_container);
        Button button = view.findViewById(R.id.action_button);

        Bundle data = this.getArguments();
        if (data != null) {
            title.setText(data.getInt("titleId"));
            // A CharSequence under "description" wins over the description id, and then no button
            // is shown; neither factory here sets that key.
            if (data.containsKey("description")) {
                description.setText(data.getCharSequence("description"));
            } else {
                if (data.containsKey("button_text")) {
                    button.setText(data.getInt("button_text"));
                    buttonContainer.setVisibility(View.VISIBLE);
                    description.setText(data.getInt("descriptionId"));
                    // The button container is made visible only in this branch, and the button
                    // then starts the technical support activity.
                    Intent intent = new Intent(requireContext(), TechSupportActivity.class);
                    button.setOnClickListener(v -> startActivity(intent));
                } else {
                    description.setText(data.getInt("descriptionId"));
                }
            }
            imageView.setImageResource(data.getInt("image"));
        } else {
            // Without arguments the fragment asks to be dismissed, but a dialog with the unfilled
            // layout is still built and returned.
            dismiss();
        }

        AlertDialog dialog = new AlertDialog.Builder(getActivity())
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

    protected void customizeView(View view) { }
}
