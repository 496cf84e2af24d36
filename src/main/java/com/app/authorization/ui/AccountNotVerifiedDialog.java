/*
 * Shows a dialog built from an email passed in the fragment arguments. It has a button that asks
 * the hosting activity to resend, plus a progress bar and a success block whose visibility the
 * host changes later. The host must implement the nested listener interface, which is captured in
 * onAttach and cleared in onDetach. Send clicks, OK clicks and view teardown all reach the host
 * through that listener. After a send click, the host reports the outcome by calling one of the
 * three public show methods, which switch the widgets bound in onCreateDialog.
 */
package com.app.authorization.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.common.NetworkUtils;

import com.p74.player.R;

public class AccountNotVerifiedDialog extends DialogFragment {

	/**
	 * Tag under which the host shows this fragment and later looks it up again in the fragment
	 * manager.
	 */
	public static final String TAG = "a";

	/**
	 * Set in onAttach and nulled in onDetach, so each callback below checks it for null before
	 * use.
	 */
	private AccountNotVerifiedListener listener;

	private TextView sendButton;

	private TextView messageView;

	private TextView titleView;

	private ProgressBar sendProgressBar;

	private LinearLayout successLayout;

	/**
	 * dismissAllowingStateLoss lets the dialog close even when called after the host has saved its
	 * state, including from inside onCreateDialog.
	 */
	private void dismissDialog() {
		dismissAllowingStateLoss();
	}

	/**
	 * The email travels in the arguments bundle under "email" so it survives fragment recreation;
	 * onCreateDialog reads it back with the same key.
	 */
	public static DialogFragment newInstance(@NonNull String email) {
		DialogFragment dialogFragment = new AccountNotVerifiedDialog();

		Bundle args = new Bundle();
		args.putString("email", email);
		dialogFragment.setArguments(args);

		return dialogFragment;
	}

	/**
	 * Hides every action widget, leaving only the replaced title and message on screen.
	 */
	public void showAccountVerified() {
		sendProgressBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		successLayout.setVisibility(View.GONE);
		messageView.setText(R.string.account_verified_message);
		titleView.setText(R.string.account_verified_title);
	}

	/**
	 * Swaps the spinner back for the send button, relabelled with the error text; the success
	 * block is left as it was.
	 */
	public void showVerificationError() {
		sendProgressBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(R.string.send_verification_link_error);
	}

	public void showVerificationSent() {
		sendProgressBar.setVisibility(View.GONE);
		sendButton.setVisibility(View.GONE);
		successLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// A host that does not implement the listener makes attaching fail with a
			// ClassCastException naming the required interface.
			listener = (AccountNotVerifiedListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " должен реализовывать " + AccountNotVerifiedListener.class.getSimpleName());
		}
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Inflated with a null parent because the AlertDialog below supplies the container through
		// setView.
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_not_verified, null);
		sendButton = dialogView.findViewById(R.id.button_send_verification_link);
		messageView = dialogView.findViewById(R.id.account_not_verified_message);

		sendProgressBar = dialogView.findViewById(R.id.progress_send_verification_link);
		sendProgressBar.setVisibility(View.GONE);
		sendProgressBar.getIndeterminateDrawable()
				.setColorFilter(getResources().getColor(R.color.secondary_accent), PorterDuff.Mode.SRC_IN);

		successLayout = dialogView.findViewById(R.id.sucess_send_verification_link_message);
		successLayout.setVisibility(View.GONE);

		sendButton.setText(R.string.send_verification_link_button);
		titleView = dialogView.findViewById(R.id.account_not_verified_title);

		// Without arguments the email is null, and the else branch closes the dialog instead of
		// showing a message.
		final String email = getArguments() != null ? getArguments().getString("email") : null;

		if (!NetworkUtils.isEmpty(email)) {
			// The resource is formatted with the email and parsed as HTML, so markup in the string
			// shows as styled text.
			messageView.setText(Html.fromHtml(getString(R.string.account_not_verified_message, email)));
		} else {
			dismissDialog();
		}

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The host is asked to resend, the button gives way to the spinner, and the click
				// listener is removed so further taps send nothing until a result arrives.
				if (listener != null) {
					listener.onResendRequested();
					sendButton.setVisibility(View.GONE);
					successLayout.setVisibility(View.GONE);
					sendProgressBar.setVisibility(View.VISIBLE);
					sendButton.setOnClickListener(null);
				} else {
					dismissDialog();
				}
			}
		});

		return new AlertDialog.Builder(getActivity())
				.setView(dialogView)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDialogDismissed();
						}
					}
				})
				.create();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Runs on any view teardown, including a configuration change, not only after OK.
		if (listener != null) {
			listener.onDialogDismissed();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	public interface AccountNotVerifiedListener {

		void onDialogDismissed();

		void onResendRequested();
	}

}
