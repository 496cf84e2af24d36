/*
 * Gson model of a login reply: the token pair under "auth" and the user's details under "person".
 * Only fields marked @Expose take part when Gson is set to skip fields without it.
 */
package app.auth.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @Expose
    @SerializedName("auth")
    @NonNull
    private TokenPair auth;

    @Expose
    @SerializedName("person")
    @NonNull
    private PersonInfoResponse person;

    @NonNull
    public TokenPair getAuth() {
        return auth;
    }

    @NonNull
    public PersonInfoResponse getPerson() {
        return person;
    }
}
