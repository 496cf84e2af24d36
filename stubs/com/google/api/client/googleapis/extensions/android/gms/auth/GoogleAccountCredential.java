// Stand-in for the account credential of the served google-api-client-android. The served one
// asks the device's sign-in service (Google Play services) for the signed-in account's OAuth
// token, which can't be had here. This one signs each request with the account that the sign-in
// stand-in (SignInHubActivity) signed in: its name is the bearer token, by which the drive
// stand-in (stubs/musicapi) keeps each account's files.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {

    final Context context;
    final String scope;
    private Account selectedAccount;

    public GoogleAccountCredential(Context context, String scope) {
        this.context = context;
        this.scope = scope;
    }

    /**
     * A credential for the OAuth 2 scopes, as the served one: "oauth2:" and the scopes
     * separated by spaces.
     */
    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential(context, "oauth2:" + String.join(" ", scopes));
    }

    public final GoogleAccountCredential setSelectedAccount(Account selectedAccount) {
        this.selectedAccount = selectedAccount;
        return this;
    }

    /**
     * The token of the selected account; without one the request fails, as the served one's
     * does when no account is signed in.
     */
    public String getToken() throws IOException {
        if (selectedAccount == null) {
            throw new IOException("No account is selected for " + scope);
        }
        return selectedAccount.name;
    }

    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(r -> r.getHeaders().setAuthorization("Bearer " + getToken()));
    }
}
