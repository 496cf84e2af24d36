/*
 * Gson model of an access token and its refresh token. The refresh token is nullable, so callers
 * must handle a reply that carries only "token".
 */
package app.auth.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenPair {

    @Expose
    @SerializedName("token")
    @NonNull
    private String token;

    @Expose
    @SerializedName("refreshToken")
    @Nullable
    private String refreshToken;

    @NonNull
    public String getToken() {
        return token;
    }

    @Nullable
    public String getRefreshToken() {
        return refreshToken;
    }
}
