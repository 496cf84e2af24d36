/*
 * Persists and returns the email last used for a support request.
 */
package com.app.technicalsupport.storage;

public interface EmailStore {
    void saveEmail(String email);

    String getEmail();
}
