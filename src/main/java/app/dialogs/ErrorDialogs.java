/*
 * Gathers factory methods that pair fixed title, description and image resources into
 * ErrorDialogFragment instances, plus one that creates a LoadingDialog.
 */
package app.dialogs;

import androidx.annotation.NonNull;

import com.p74.player.R;

import loading.LoadingDialog;

public class ErrorDialogs {

    public static ErrorDialogFragment noInternetDialog() {
        return ErrorDialogFragment.newInstance(
                R.string.no_internent_connection_title,
                R.string.no_internet_connection_description,
                R.drawable.no_internet_connection);
    }

    public static ErrorDialogFragment serviceUnavailableDialog() {
        return ErrorDialogFragment.newInstance(
                R.string.service_anavailable_title,
                R.string.service_unavailable_description,
                R.drawable.no_server_connection);
    }

    @NonNull
    public static LoadingDialog createProgress() {
        return new LoadingDialog();
    }

    /**
     * The only factory here that adds an action button, which opens the technical support screen.
     */
    public static ErrorDialogFragment unknownErrorDialog(){
        return ErrorDialogFragment.newInstanceWithButton(
                R.string.unknown_error_title,
                R.string.unknown_error_description,
                R.drawable.image_unknown_error,
                R.string.unknown_error_button_text);
    }

    /**
     * The terms of use, shown from the registration's name-and-password step.
     */
    public static ErrorDialogFragment termsDialog() {
        // Reuses the error layout with the terms text as its description and 0 as the image id.
        return ErrorDialogFragment.newInstance(
                R.string.terms_of_use_title,
                R.string.terms_of_use_description,
                0);
    }

    /**
     * The privacy policy, shown from the registration's name-and-password step.
     */
    public static ErrorDialogFragment privacyDialog() {
        // Same layout and image id 0 as termsDialog, with the privacy policy text.
        return ErrorDialogFragment.newInstance(
                R.string.privacy_policy_title,
                R.string.privacy_policy_description,
                0);
    }
}
