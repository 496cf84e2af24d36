/*
 * Runs the sign-up screen. Every edit, focus loss and submit on the email, nickname and password
 * fields is forwarded to a SignUpPresenterImpl, and the screen draws whatever the presenter
 * reports back through the SignUpView methods. The presenter is built once in onCreate on top of a
 * RegistrationInteractor and a remote source, then attached in onResume and detached in onPause.
 * Field errors are shown by switching the EditText background between two theme-supplied resources
 * and by using the TextInputLayout hint as the message line; resetFieldHint puts the normal look
 * back. showSuccess hides the sign-up button and the form group and shows the success group.
 */
package com.app.registration.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.app.App;
import com.app.StringUtils;
import com.app.api.factory.ApiFactory;
import com.app.authorization.ui.AuthorizationActivity;
import com.app.dialogs.DialogLauncher;
import com.app.dialogs.errors.SubscriptionDialogs;
import com.app.registration.data.RegistrationRemoteSource;
import com.app.registration.domain.RegistrationInteractor;
import com.app.registration.presentation.SignUpContract.SignUpPresenter;
import com.app.registration.presentation.SignUpContract.SignUpView;
import com.app.registration.presentation.presenter.SignUpPresenterImpl;
import com.app.tools.validation.ValidationRules;
import com.app.ui.activity.MainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.p74.player.R;

public class SignUpActivity extends AppCompatActivity implements SignUpView
{
	private EditText emailEditText;
	private EditText passwordEditText;
	private EditText nicknameEditText;
	/**
	 * Holds the password field's transformation method as of the last check. The password watcher
	 * compares against it to tell a change of transformation apart from typing.
	 */
	private TransformationMethod passwordTransformation;
	private Button signUpButton;
	private TextInputLayout emailLayout;
	private TextInputLayout passwordLayout;
	private TextInputLayout nicknameLayout;
	private SignUpPresenter presenter;
	/**
	 * These are theme resource ids for the normal and the error field background. A value of 0
	 * means the theme attribute resolved to no resource, and then backgrounds are left as they
	 * are.
	 */
	private int defaultBackgroundRes = 0;
	private int errorBackgroundRes = 0;
	private ProgressBar progressBar;

	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_sign_up );

		// getSupportActionBar returns null when the theme has no action bar. When the bar exists,
		// its up arrow is handled in onOptionsItemSelected.
		final ActionBar actionBar = getSupportActionBar();

		if( actionBar != null )
			actionBar.setDisplayHomeAsUpEnabled( true );

		final TextView userAgreement = findViewById( R.id.text_user_agreement );
		progressBar = findViewById( R.id.progress );

		// The agreement line is built from appends onto whatever text the layout already gave the
		// view: the user agreement in a medium-weight span, then the plain "and" string, then the
		// privacy policy in the same kind of span. Each span covers its whole string, from 0 to
		// its length.
		String spanText = getString( R.string.user_agreement );
		SpannableString spannableStringUserAgreement = new SpannableString( spanText );
		CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan( Typeface.create( StringUtils.getFont( this, R.font.roboto_medium ), Typeface.NORMAL ) );
		spannableStringUserAgreement.setSpan( typefaceSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		userAgreement.append( spannableStringUserAgreement );

		userAgreement.append( getString( R.string.and ) );

		spanText = getString( R.string.privacy_policy );
		SpannableString spannableStringPrivatePolicy = new SpannableString( spanText );
		typefaceSpan = new CustomTypefaceSpan( Typeface.create( StringUtils.getFont( this, R.font.roboto_medium ), Typeface.NORMAL ) );
		spannableStringPrivatePolicy.setSpan( typefaceSpan, 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
		userAgreement.append( spannableStringPrivatePolicy );

		final Button login = findViewById( R.id.button_login );
		login.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view )
			{
				final Intent intent = new Intent( SignUpActivity.this, AuthorizationActivity.class );
				// With FLAG_ACTIVITY_CLEAR_TOP, if AuthorizationActivity is already in this task,
				// the activities above it, this one included, are cleared instead of a second copy
				// being stacked.
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( intent );
			}
		} );

		// The listener covers the whole TextView, so a tap anywhere on the combined text opens the
		// same dialog, not just on one span.
		userAgreement.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View view )
			{
				showUserAgreement();
			}
		} );

		final Button ok = findViewById( R.id.button_ok );
		ok.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View view )
			{
				final Intent intent = new Intent( SignUpActivity.this, MainActivity.class );
				startActivity( intent );
				// This must follow startActivity directly so the two custom animations apply to
				// this transition. This activity is not finished here.
				overridePendingTransition( R.anim.from_success_enter_animation, R.anim.success_exit_animation );
			}
		} );

		emailLayout = findViewById( R.id.textInputLayout_email );
		passwordLayout = findViewById( R.id.textInputLayout_password );
		nicknameLayout = findViewById( R.id.textInputLayout_nickname );

		emailEditText = emailLayout.getEditText();
		nicknameEditText = nicknameLayout.getEditText();
		passwordEditText = passwordLayout.getEditText();

		// Each theme attribute is read into a resource id. getResourceId falls back to 0 when the
		// attribute is not set, and the TypedArray is recycled before it is reused for the second
		// attribute.
		TypedArray a = getTheme().obtainStyledAttributes( new int[]{R.attr.editTextBackgroundStyle} );
		defaultBackgroundRes = a.getResourceId( 0, 0 );
		a.recycle();

		a = getTheme().obtainStyledAttributes( new int[]{R.attr.editTextBackgroundErrorStyle} );
		errorBackgroundRes = a.getResourceId( 0, 0 );
		a.recycle();

		final ValidationRules validationRules = new ValidationRules();

		// Dependencies are wired by hand. The API client and user storage come from
		// App.appComponent and feed RegistrationRemoteSource, which the interactor combines with
		// the validation rules; the presenter gets only the interactor.
		final RegistrationInteractor signUpInteractor = new RegistrationInteractor( validationRules, new RegistrationRemoteSource( ApiFactory.create( App.appComponent.getApiClient() ),
			App.appComponent.getUserStorage() ) );

		presenter = new SignUpPresenterImpl( signUpInteractor );

		signUpButton = findViewById( R.id.button_sign_up );
		signUpButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( final View v )
			{
				// The keyboard is closed first. Then the current raw text of all three fields is
				// passed in email, nickname, password order, with a constant true as the first
				// argument.
				hideKeyboard();
				presenter.signUp( true,
					emailEditText.getText().toString(),
					nicknameEditText.getText().toString(),
					passwordEditText.getText().toString()
				);
			}
		} );

		// The baseline is captured before the password watcher is added, so the watcher's first
		// comparison has something to compare against.
		passwordTransformation = passwordEditText.getTransformationMethod();

		emailEditText.addTextChangedListener( new TextWatcher()
		{
			@Override
			public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
			{

			}

			@Override
			public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
			{

			}

			@Override
			public void afterTextChanged( final Editable s )
			{
				// afterTextChanged fires on every change, including each keystroke and each paste,
				// so the presenter sees every intermediate value.
				presenter.onEmailChanged( s.toString() );
			}
		} );

		passwordEditText.addTextChangedListener( new TextWatcher() {
			@Override
			public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
			{

			}

			@Override
			public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
			{

			}

			@Override
			public void afterTextChanged( final Editable s )
			{
				// Replacing a TextView's transformation method, as a show/hide-password toggle
				// does, re-sets its text and can fire this watcher without a real edit. When the
				// method differs from the stored one, the call is not forwarded and the new method
				// becomes the baseline. The presenter therefore only hears edits made while the
				// transformation is unchanged.
				final TransformationMethod currPasswordTransformation = passwordEditText.getTransformationMethod();

				if( currPasswordTransformation == passwordTransformation )
					presenter.onPasswordChanged( s.toString() );
				else
					passwordTransformation = passwordEditText.getTransformationMethod();
			}
		} );

		nicknameEditText.addTextChangedListener( new TextWatcher()
		{
			@Override
			public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
			{

			}

			@Override
			public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
			{

			}

			@Override
			public void afterTextChanged( final Editable s )
			{
				presenter.onNicknameChanged( s.toString() );
			}
		} );

		emailEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange( final View v, final boolean hasFocus )
			{
				// Only losing focus triggers the field check, with the field's final text; gaining
				// focus is ignored. The same pattern repeats for password and nickname.
				if( !hasFocus )
					presenter.onEmailFocusLost( emailEditText.getText().toString() );
			}
		} );

		passwordEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange( final View v, final boolean hasFocus )
			{
				if( !hasFocus )
					presenter.onPasswordFocusLost( passwordEditText.getText().toString() );
			}
		} );

		nicknameEditText.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange( final View v, final boolean hasFocus )
			{
				if( !hasFocus )
					presenter.onNicknameFocusLost( nicknameEditText.getText().toString() );
			}
		} );
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The presenter holds a reference to this view only between onResume and onPause. Every
		// attach is paired with a detach so it never keeps a paused activity.
		presenter.attachView( this );
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		presenter.detachView();
	}

	@Override
	public boolean onOptionsItemSelected( final MenuItem item )
	{
		switch( item.getItemId() ) {
			case android.R.id.home:
				// The up arrow acts like Back, closing the keyboard first.
				hideKeyboard();
				super.onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected( item );
		}
	}

	@Override
	public void showProgress()
	{
		// The progress bar replaces the sign-up button, so the button cannot be tapped again while
		// the presenter shows progress. hideProgress reverses both changes.
		signUpButton.setVisibility( View.GONE );
		progressBar.setVisibility( View.VISIBLE );
	}

	@Override
	public void hideProgress()
	{
		progressBar.setVisibility( View.GONE );
		signUpButton.setVisibility( View.VISIBLE );
	}

	private void showUserAgreement()
	{
		final DialogLauncher dl = new DialogLauncher();
		dl.show( getSupportFragmentManager() );
	}

	/**
	 * Подсвечиваем поле пароля фоном ошибки
	 */
	@Override
	public void setPasswordFieldState( boolean hasError )
	{
		// This shows the error look without a message: the error background (only if the theme
		// supplies one), the hint display turned off, and the normal label. The false branch calls
		// the same reset as every other password setter, so clearing any one password error
		// removes any error look on that field.
		if( hasError ) {
			if( errorBackgroundRes != 0 )
				passwordEditText.setBackgroundResource( errorBackgroundRes );

			passwordLayout.setHintEnabled( false );
			passwordLayout.setHint( getString( R.string.password_hint ) );
		} else {
			resetPasswordHint();
		}
	}

	/**
	 * Подсвечиваем поле email фоном ошибки
	 */
	@Override
	public void setEmailFieldState( boolean hasError )
	{
		if( hasError ) {
			if( errorBackgroundRes != 0 )
				emailEditText.setBackgroundResource( errorBackgroundRes );

			emailLayout.setHintEnabled( false );
			emailLayout.setHint( getString( R.string.email ) );
		} else {
			resetEmailHint();
		}
	}

	/**
	 * Подсвечиваем поле никнейма фоном ошибки
	 */
	@Override
	public void setNicknameFieldState( boolean hasError )
	{
		if( hasError ) {
			if( errorBackgroundRes != 0 ) nicknameEditText.setBackgroundResource( errorBackgroundRes );

			nicknameLayout.setHintEnabled( false );
			nicknameLayout.setHint( getString( R.string.username_or_nickname ) );
		} else {
			resetNicknameHint();
		}
	}

	/**
	 * Установка ошибки о слишком длинном пароле
	 */
	@Override
	public void setPasswordTooLongError( boolean hasError )
	{
		if( hasError ) {
			// The false branch resets the whole field. So passing false here also clears a
			// too-short or bad-symbols message currently shown on the password field.
			showErrorResource( R.string.too_long_password, passwordLayout );
		} else {
			resetPasswordHint();
		}
	}

	/**
	 * Установка ошибки о слишком коротком пароле
	 */
	@Override
	public void setPasswordTooShortError( boolean hasError )
	{
		if( hasError ) {
			showErrorResource( R.string.too_short_password, passwordLayout );
		} else {
			resetPasswordHint();
		}
	}

	/**
	 * Установка ошибки о запрещенных символах в пароле
	 */
	@Override
	public void setPasswordSymbolsError( boolean hasError )
	{
		if( hasError ) {
			// The fixed character list is substituted into the format string as its argument, so
			// the message names the characters in the text.
			showErrorText( getString( R.string.invalid_password_symbols, "!@#$%^&*'+/=?`({|})~-" ), passwordLayout );
		} else {
			resetPasswordHint();
		}
	}

	/**
	 * Установка ошибки о неверном email
	 */
	@Override
	public void setInvalidEmailError( boolean hasError )
	{
		if( hasError ) {
			// The four email setters share one field. Whichever setter ran last decides the hint,
			// and any false resets the field to normal.
			showErrorResource( R.string.invalid_email, emailLayout );
		} else {
			resetEmailHint();
		}
	}

	/**
	 * Установка ошибки об отсутствующем email
	 */
	@Override
	public void setEmailNotExistsError( boolean hasError )
	{
		if( hasError ) {
			showErrorResource( R.string.email_doesnt_exists, emailLayout );
		} else {
			resetEmailHint();
		}
	}

	/**
	 * Установка ошибки о слишком длинном никнейме
	 */
	@Override
	public void setNicknameTooLongError( boolean hasError )
	{
		if( hasError ) {
			showErrorResource( R.string.too_long_name, nicknameLayout );
		} else {
			resetNicknameHint();
		}
	}

	/**
	 * Установка ошибки о слишком коротком никнейме
	 */
	@Override
	public void setNicknameTooShortError( boolean hasError )
	{
		if( hasError ) {
			showErrorResource( R.string.too_short_name, nicknameLayout );
		} else {
			resetNicknameHint();
		}
	}

	/**
	 * Установка ошибки о запрещенных символах в никнейме
	 */
	@Override
	public void setNicknameSymbolsError( boolean hasError )
	{
		if( hasError ) {
			// This uses the same character list as the password message, formatted into the
			// nickname string.
			showErrorText( getString( R.string.invalid_name_symbols, "!@#$%^&*'+/=?`({|})~-" ), nicknameLayout );
		} else {
			resetNicknameHint();
		}
	}

	/**
	 * Установка ошибки о дублировании email
	 */
	@Override
	public void setDuplicateEmailError( boolean hasError )
	{
		if( hasError ) {
			showErrorResource( R.string.duplicate_email, emailLayout );
		} else {
			resetEmailHint();
		}
	}

	@Override
	public void showSuccess()
	{
		// The sign-up button and the form group are hidden and the success group is shown. Because
		// the views are looked up here, both group ids must exist in this layout.
		signUpButton.setVisibility( View.GONE );
		final View statusGroup = findViewById( R.id.group_process );
		statusGroup.setVisibility( View.GONE );
		final View successGroup = findViewById( R.id.group_success );
		successGroup.setVisibility( View.VISIBLE );
	}

	private void hideKeyboard()
	{
		// getCurrentFocus is null when no view has focus, and then there is no window token to
		// close the keyboard for, so nothing is done.
		final View view = this.getCurrentFocus();
		if( view != null ) {
			final InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
			imm.hideSoftInputFromWindow( view.getApplicationWindowToken(), 0 );
		}
	}

	@Override
	public void showNoConnectionDialog()
	{
		SubscriptionDialogs.noConnection().show( getSupportFragmentManager() );
	}

	@Override
	public void showServerErrorDialog()
	{
		SubscriptionDialogs.serverError().show( getSupportFragmentManager() );
	}

	@Override
	public void showRegistrationErrorDialog( boolean isAgeConfirmed )
	{
		// Both error callbacks show the same generic dialog.
		SubscriptionDialogs.genericError().show( getSupportFragmentManager() );
	}

	@Override
	public void showGenericErrorDialog()
	{
		SubscriptionDialogs.genericError().show( getSupportFragmentManager() );
	}

	private void resetEmailHint()
	{
		resetFieldHint( R.string.email, emailLayout );
	}

	private void resetPasswordHint()
	{
		resetFieldHint( R.string.password_hint, passwordLayout );
	}

	private void resetNicknameHint()
	{
		resetFieldHint( R.string.username_or_nickname, nicknameLayout );
	}

	/**
	 * Works like showErrorResource, but takes message text that is already formatted instead of a
	 * resource id.
	 */
	private void showErrorText( String fieldErrorText, TextInputLayout textInputLayout )
	{
		if( errorBackgroundRes != 0 && textInputLayout.getEditText() != null )
			textInputLayout.getEditText().setBackgroundResource( errorBackgroundRes );

		// Turning hint display on makes the layout show its hint, which now carries the error
		// message in place of the field label.
		textInputLayout.setHintEnabled( true );
		textInputLayout.setHint( fieldErrorText );
	}

	private void showErrorResource( int fieldErrorTextResId, TextInputLayout textInputLayout )
	{
		if( errorBackgroundRes != 0 && textInputLayout.getEditText() != null )
			textInputLayout.getEditText().setBackgroundResource( errorBackgroundRes );

		textInputLayout.setHintEnabled( true );
		textInputLayout.setHint( getString( fieldErrorTextResId ) );
	}

	/**
	 * This undoes showErrorText and showErrorResource. It restores the default background when the
	 * theme has one and the layout has an EditText, sets the field's normal label, and turns the
	 * layout's hint display off again.
	 */
	private void resetFieldHint( int hintResId, TextInputLayout hintInputLayout )
	{
		if( defaultBackgroundRes != 0 && hintInputLayout.getEditText() != null )
			hintInputLayout.getEditText().setBackgroundResource( defaultBackgroundRes );
		hintInputLayout.setHint( getString( hintResId ) );
		hintInputLayout.setHintEnabled( false );
	}
}
