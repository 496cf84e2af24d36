/*
 * Login screen that reads the login and password fields, passes them to a LoginView presenter, and
 * renders the presenter's callbacks through LoginStateView. onCreate runs the app component's
 * injection before any click can use the presenter. onStart attaches this view and onStop detaches
 * it, so callbacks only reach a started activity. Input errors recolour the fields with
 * backgrounds resolved from theme attributes. Other outcomes open shared error dialogs, a device
 * selection dialog, or an AccountNotVerifiedDialog. A reference to that dialog is kept so later
 * callbacks can update it, and the activity, as its listener, forwards resend requests and cancels
 * login when it goes away.
 */
package com.app.authorization.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.DeviceListAdapter;
import app.login.LoginStateView;
import app.login.LoginView;
import app.dialogs.ErrorDialogs;

import com.app.App;
import com.app.authorization.phone.PhoneAuthActivity;
import com.app.registration.email.ui.RegistrationByEmailActivity;
import com.p74.player.R;

import java.util.List;

import app.auth.model.SessionInfo;

public class AuthorizationActivity extends AppCompatActivity implements
		LoginStateView,
		AccountNotVerifiedDialog.AccountNotVerifiedListener {

	private LoginView presenter;

	private Button loginButton;

	private Button phoneLoginButton;

	private Button forgotPasswordButton;

	private Button signUpButton;

	private AppCompatEditText loginField;

	private AppCompatEditText passwordField;

	private TextView errorMessageView;

	private ProgressBar progressBar;

	private AccountNotVerifiedDialog accountNotVerifiedDialog;

	private int normalBackground = 0;

	private int errorBackground = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorization);
		// After a configuration change the fragment manager restores a shown dialog; looking it up
		// by tag relinks the field so isDialogShowing and the update callbacks reach the restored
		// instance.
		accountNotVerifiedDialog = (AccountNotVerifiedDialog) getSupportFragmentManager()
				.findFragmentByTag(AccountNotVerifiedDialog.TAG);

		// Content is drawn behind the system bars, so the insets listener pads the root layout by
		// the bar sizes to keep views clear of them.
		WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

		ViewCompat.setOnApplyWindowInsetsListener(
				findViewById(R.id.csl_activity_authorization),
				(v, insets) -> {
					Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
					v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
					return insets;
				}
		);

		setSupportActionBar(findViewById(R.id.toolbar));

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Ресурсы для подсветки фона при ошибке ввода
		errorBackground = resolveAttributeResourceId(R.attr.editTextBackgroundErrorStyle);
		// Each field stays 0 if the theme does not define the attribute, because
		// resolveAttributeResourceId falls back to 0.
		normalBackground = resolveAttributeResourceId(R.attr.editTextBackgroundStyle);

		// Инициализация интерфейса
		loginButton = findViewById(R.id.button_login);

		phoneLoginButton = findViewById(R.id.button_phone_login);
		// The phone button only hides the keyboard and pauses the presenter; it starts no screen
		// itself.
		phoneLoginButton.setOnClickListener(view -> {
			hideKeyboard();
			presenter.onPause();
		});

		forgotPasswordButton = findViewById(R.id.button_forgot_password);
		signUpButton = findViewById(R.id.button_sign_up);
		loginField = findViewById(R.id.edit_login);
		passwordField = findViewById(R.id.edit_password);
		errorMessageView = findViewById(R.id.text_error_message);
		progressBar = findViewById(R.id.progress);

		injectDependencies();

		// Field text is passed untrimmed, exactly as typed.
		loginButton.setOnClickListener(v -> {
			hideKeyboard();
			String login = loginField.getText().toString();
			String password = passwordField.getText().toString();
			presenter.login(login, password);
		});

		forgotPasswordButton.setOnClickListener(v -> {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://service.example/resetPassword/index.php"));

			// An app must be able to handle the link before startActivity is called; otherwise an
			// alert naming this app is shown instead.
			if (intent.resolveActivity(getPackageManager()) != null) {
				startActivity(intent);
			} else {
				new AlertDialog.Builder(AuthorizationActivity.this)
						.setTitle(getString(R.string.cant_open_solnoto_link_title,
								getString(R.string.app_name)))
						.setMessage(R.string.cant_open_solnoto_link_message)
						.setPositiveButton(R.string.ok, null)
						.show();
			}
		});

		signUpButton.setOnClickListener(v -> {
			Intent intent = new Intent(AuthorizationActivity.this, RegistrationByEmailActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an instance of the target already in the back
			// stack, and finish removes this screen from it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		});
	}

	@Override
	public void showLoading() {
		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
		// the progress bar shows.
		loginButton.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoginFinished() {
		progressBar.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void showEmptyState() {
		// An empty form marks both fields and reveals the shared error text.
		showLoginError();
		showPasswordError();
		errorMessageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Функция требует ввода пароля
	 */
	@Override
	public void showPasswordRequired() {
		showPasswordError();
	}

	@Override
	public void showConnecting() {
		showLoginError();
	}

	@Override
	public void showAuthorizing() {
		// Dialog updates run only while the dialog is on screen, so callbacks arriving when it is
		// absent or closing are dropped.
		if (isDialogShowing()) {
			accountNotVerifiedDialog.showVerificationSent();
		}
	}

	@Override
	public void showSuccess() {
		ErrorDialogs.serviceUnavailableDialog().showSafely(getSupportFragmentManager());
	}

	@Override
	public void showUnknownError() {
		ErrorDialogs.unknownErrorDialog().showSafely(getSupportFragmentManager());
	}

	@Override
	public void showMessage(@NonNull String message) {
		// The message string becomes the dialog's email argument, and the reference is stored
		// before show so later callbacks can update this instance.
		DialogFragment dialogFragment = AccountNotVerifiedDialog.newInstance(message);
		accountNotVerifiedDialog = (AccountNotVerifiedDialog) dialogFragment;
		dialogFragment.show(getSupportFragmentManager(), AccountNotVerifiedDialog.TAG);
	}

	@Override
	public void showNetworkError() {
		ErrorDialogs.noInternetDialog().showSafely(getSupportFragmentManager());
	}

	@Override
	public void clearErrors() {

		loginField.setBackgroundResource(normalBackground);
		passwordField.setBackgroundResource(normalBackground);
		errorMessageView.setVisibility(View.GONE);
	}

	/**
	 * Функция указывает, что аккаунтом нельзя пользоваться
	 */
	@Override
	public void hideLoading() {
		// Shows the blocked-account alert, then resets the field highlighting and error text.
		new AlertDialog.Builder(this)
				.setTitle(R.string.person_blocked_dialog_title)
				.setMessage(R.string.person_blocked_dialog_message)
				.setPositiveButton(R.string.ok, null)
				.show();
		clearErrors();
	}

	@Override
	public void showDeviceLimitExceeded() {
		if (isDialogShowing()) {
			accountNotVerifiedDialog.showAccountVerified();
		}
	}

	@Override
	public void showDevices(@NonNull List<SessionInfo> devices) {

		// Lists the given sessions in a selectable list inside a new dialog.
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_session_limit, null);
		RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerView_sessions);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		DeviceListAdapter adapter = new DeviceListAdapter(devices);
		recyclerView.setAdapter(adapter);

		AlertDialog dialog = new AlertDialog.Builder(this)
				.setView(dialogView)
				.setOnCancelListener(dialogInterface -> presenter.onDestroy())
				.show();

		// Attached after show because the handler needs the dialog to dismiss it; it passes the
		// adapter's selected devices to the presenter.
		dialogView.findViewById(R.id.button_continue).setOnClickListener(view -> {
			presenter.setDevices(adapter.getSelectedDevices());
			dialog.dismiss();
		});
	}

	@Override
	public void hideDevices() {
		// Opens the phone sign-in screen and closes this one, with the same back stack flags as
		// sign-up.
		Intent intent = new Intent(AuthorizationActivity.this, PhoneAuthActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void navigateNext() {
		finish();
		// Called right after finish so the custom exit animation applies to this closing
		// transition.
		overridePendingTransition(R.anim.from_success_enter_animation, R.anim.success_exit_animation);
	}

	private void showLoginError() {
		loginField.setBackgroundResource(errorBackground);
	}

	private void showPasswordError() {
		passwordField.setBackgroundResource(errorBackground);
	}

	private void hideKeyboard() {
		View currentFocus = getCurrentFocus();

		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// hideSoftInputFromWindow needs a window token, taken from the focused view; with
			// nothing focused there is no keyboard to hide.
			imm.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), 0);
		}
	}

	public void setPresenter(LoginView presenter) {
		this.presenter = presenter;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			hideKeyboard();
			// The Up arrow behaves like Back rather than navigating to a declared parent activity.
			super.onBackPressed();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		presenter.attachView(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		presenter.detachView();
	}

	@Override
	public void onResendRequested() {
		presenter.requestRetry();
	}

	@Override
	public void showGenericError() {
		if (isDialogShowing()) {
			accountNotVerifiedDialog.showVerificationError();
		}
	}

	private void injectDependencies() {
		((App) getApplication())
				.getAppComponent()
				.authorizationComponent()
				.inject(this);
	}

	/**
	 * True only with a non-null reference, a created Dialog that is showing, and a fragment not
	 * being removed; any failing check makes the dialog update callbacks do nothing.
	 */
	private boolean isDialogShowing() {
		return accountNotVerifiedDialog != null
				&& accountNotVerifiedDialog.getDialog() != null
				&& accountNotVerifiedDialog.getDialog().isShowing()
				&& !accountNotVerifiedDialog.isRemoving();
	}

	public int resolveAttributeResourceId(int id) {

		// Resolves a theme attribute to the resource it references, for example a style attribute
		// to that style's id; it returns 0 when unresolved and recycles the TypedArray.
		TypedArray a = getTheme().obtainStyledAttributes(new int[]{id});
		int resource = a.getResourceId(0, 0);
		a.recycle();

		return resource;
	}

	@Override
	public void onDialogDismissed() {
		// Clearing the reference stops later presenter callbacks from touching a closed dialog;
		// every dismissal report also cancels the login attempt.
		accountNotVerifiedDialog = null;
		presenter.cancelLogin();
	}
}
