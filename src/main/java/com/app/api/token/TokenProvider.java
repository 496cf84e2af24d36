package com.app.api.token;

/**
 * Keeps the app's API token. getToken returns the last token set, or null when none is kept;
 * setToken(null) drops it.
 */
public interface TokenProvider {

    String getToken();

    void setToken(String token);
}
