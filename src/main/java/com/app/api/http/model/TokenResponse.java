package com.app.api.http.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the hello and auth calls: the token they hand out, null when the reply had none.
 */
public class TokenResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
