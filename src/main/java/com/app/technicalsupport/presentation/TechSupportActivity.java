/*
 * Hosts the support form and hands its send button to the presenter, which validates the email and
 * problem fields and moves the screen between the form, progress and result states through the
 * view callbacks here. Injection in onCreate must happen before attachView, which either prefills
 * the email or goes straight to progress if a send is still running. When the presenter falls back
 * to mail, sendSupportRequest opens an activity picker for a mail intent. The picked intent comes
 * back through onActivityResult, which starts it and tells the presenter to restore the form.
 */
package com.app.technicalsupport.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.core.app.ShareCompat;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.App;
import com.app.R;

import javax.inject.Inject;

public class TechSupportActivity extends AppCompatActivity implements SupportContract.SupportView {
    private SupportContract.SupportPresenter presenter;
    /**
     * Request code for the picker started in launchEmailChooser; onActivityResult compares against
     * the literal 101, so the two must stay equal.
     */
    private final int requestCode = 101;
    private View resultView;
    private View progressBar;
    private View problemFieldContainer;
    private View sendButton;
    private TextInputEditText emailField;
    private TextInputLayout emailLayout;
    private TextInputEditText messageField;
    private TextInputLayout messageLayout;
    private View contentView;

    /**
     * Resource ids read from theme attributes in onCreate; 0 means the theme does not define the
     * attribute, and the show methods then leave the field background as it is.
     */
    private int defaultFieldStyle = 0;
    private int errorFieldStyle = 0;

    @Inject
    public void setPresenter(SupportContract.SupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_form);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        contentView = findViewById(R.id.support_activity_content);
        sendButton = findViewById(R.id.sendButton);
        emailField = (TextInputEditText) findViewById(R.id.et_email);
        emailLayout = (TextInputLayout) findViewById(R.id.et_email_container);
        messageField = (TextInputEditText) findViewById(R.id.et_message);
        messageLayout = (TextInputLayout) findViewById(R.id.et_message_container);
        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{R.attr.supportEditTextBackgroundStyle});
        // getResourceId returns the given default 0 when the attribute is unset; recycle releases
        // the array once the id is read.
        defaultFieldStyle = ta.getResourceId(0, 0);
        ta.recycle();
        TypedArray ta_error = getTheme().obtainStyledAttributes(new int[]{R.attr.supportEditTextBackgroundErrorStyle});
        errorFieldStyle = ta_error.getResourceId(0, 0);
        ta_error.recycle();
        ((App) getApplication()).getTechnicalSupport().subcomponent().inject(this);
        // The presenter only exists after the inject call above, so attachView must come after it.
        presenter.attachView(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With ACTION_PICK_ACTIVITY the result data is the intent of the chosen app, so starting
        // it opens that mail app with the report, and the typed message is cleared only on this
        // path; onChooserClosed runs whether or not an app was picked.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            startActivity(data);
            clearMessage();
        }
        presenter.onChooserClosed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The presenter itself is the click listener, and its onClick validates both fields and
        // starts the send; the listener is set again on each resume.
        sendButton.setOnClickListener(presenter);
        super.onResume();
    }

    @Override
    public void showMessageError() {
        // The background changes only when the theme supplied an error style, and the hint is
        // replaced with the error text so the floating label shows the problem.
        if (errorFieldStyle != 0) messageField.setBackgroundResource(errorFieldStyle);
        messageLayout.setHint(getResources().getString(R.string.support_problem_to_small));
    }

    @Override
    public void showEmailError() {
        if (errorFieldStyle != 0) emailField.setBackgroundResource(errorFieldStyle);
        emailLayout.setHint(getResources().getString(R.string.support_enter_correct_email));
    }

    @Override
    public void showMessageDefault() {
        if (defaultFieldStyle != 0) messageField.setBackgroundResource(defaultFieldStyle);
        messageLayout.setHint(getResources().getString(R.string.support_problem_field));
    }

    @Override
    public void showEmailDefault() {
        if (defaultFieldStyle != 0) emailField.setBackgroundResource(defaultFieldStyle);
        emailLayout.setHint(getResources().getString(R.string.support_email_field));
    }

    @Override
    public void setEmail(String email) {
        emailField.setText(email);
        // Focus moves to the message so the user can type the problem right after the email is
        // prefilled.
        messageField.requestFocus();
    }

    @Override
    public void showProgress() {
        hideKeyboard();
        // These views are looked up here rather than in onCreate, so showForm and showResult
        // depend on showProgress having run first.
        progressBar = findViewById(R.id.send_problem_progressbar);
        problemFieldContainer = findViewById(R.id.problemFieldContainer);
        problemFieldContainer.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        emailField.setVisibility(View.GONE);
        messageField.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showResult() {
        hideKeyboard();
        clearMessage();
        // The result screen appears while the form views stay GONE from showProgress.
        resultView = findViewById(R.id.resultScreen);
        resultView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void clearMessage() {
        messageField.getText().clear();
    }

    @Override
    public String getEmail() {
        return emailField.getText().toString();
    }

    @Override
    public String getMessage() {
        return messageField.getText().toString();
    }

    @Override
    public io.reactivex.Completable sendSupportRequest(final String email) {
        // Nothing runs until the presenter subscribes; the action then reads the current message
        // text and opens the picker, with the passed string appended after the separator, which
        // puts the presenter's device info at the end of the mail body.
        return io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                launchEmailChooser(email, messageField.getText().toString());
            }
        });
    }

    private void launchEmailChooser(String email, String message) {
        // Builds a mail intent with a fixed recipient and subject; the body is the message, a
        // dashed separator line, then the passed string.
        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                                          .setType("message/rfc822")
                                          .addEmailTo("support@music.example")
                                          .setSubject("Example Music \u2013 support")
                                          .setText(message + "\n ----- \n" + email)
                                          .getIntent();
        // Wraps the mail intent in a picker, so the chosen app's intent comes back to
        // onActivityResult instead of being started directly.
        Intent chooser = new Intent();
        chooser.setAction(Intent.ACTION_PICK_ACTIVITY);
        chooser.putExtra(Intent.EXTRA_TITLE, getString(R.string.support_chooser_title));
        chooser.putExtra(Intent.EXTRA_INTENT, shareIntent);
        startActivityForResult(chooser, requestCode);
    }

    @Override
    public void showForm() {
        progressBar.setVisibility(View.GONE);
        problemFieldContainer.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        emailField.setVisibility(View.VISIBLE);
        messageField.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentView.getApplicationWindowToken(), 0);
    }

    public void onBack() {
        // The action bar up button routes here, so the keyboard is closed before leaving, which a
        // plain back press does not do.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears only the presenter's lifecycle container on every stop; a running send is held in
        // a separate container and is not cancelled here.
        presenter.dispose();
    }

    /**
     * The intent that opens the support form.
     */
    public static Intent getSupportActivityIntent(Context context) {
        return new Intent(context, TechSupportActivity.class);
    }

    /**
     * The intent that opens this screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, TechSupportActivity.class);
    }
}
