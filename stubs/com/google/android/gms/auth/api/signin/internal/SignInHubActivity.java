// Stand-in for the sign-in screen of the device's sign-in service (Google Play services), which
// can't be had here. It replaces the served library's activity of this name, which the served
// GoogleSignInClient.getSignInIntent() opens and which hands over to that service's account
// picker. This one asks for the account's address and signs it in only when the user presses the
// sign-in button: it keeps the account as the last signed-in one (the served library's sign-in
// store, which GoogleSignIn.getLastSignedInAccount reads) and returns it in the extras that
// GoogleSignIn.getSignedInAccountFromIntent reads. Back cancels the sign-in.
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.Arrays;

public class SignInHubActivity extends Activity {

    /** The account type of the sign-in service's accounts. */
    private static final String ACCOUNT_TYPE = "com.google";

    private GoogleSignInOptions options;
    private EditText address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The served client puts its configuration (the app and the options it asks for) here.
        final Bundle config = getIntent().getBundleExtra("config");
        final SignInConfiguration configuration = config == null ? null : config.getParcelable("config");
        if (configuration == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        options = configuration.zba();

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView title = new TextView(this);
        title.setText("Sign in");
        layout.addView(title);
        address = new EditText(this);
        address.setId(android.R.id.input);
        address.setHint("Email");
        address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(address);
        final Button next = new Button(this);
        next.setId(android.R.id.button1);
        next.setText("Next");
        next.setOnClickListener(v -> signIn());
        layout.addView(next);
        setContentView(layout);
    }

    private void signIn() {
        final String name = address.getText().toString().trim();
        if (name.isEmpty()) {
            address.setError("Enter an email");
            return;
        }
        final Scope[] scopes = options.getScopeArray();
        final GoogleSignInAccount account = GoogleSignInAccount.fromAccountAndScopes(
                new Account(name, ACCOUNT_TYPE), scopes[0], Arrays.copyOfRange(scopes, 1, scopes.length));
        // What the served sign-in screen does on success: keep the account and its options.
        zbn.zbc(this).zbe(options, account);
        final Intent result = new Intent();
        result.putExtra("googleSignInAccount", account);
        result.putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        setResult(RESULT_OK, result);
        finish();
    }
}
