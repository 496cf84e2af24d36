/*
 * Exception carrying a numeric code that ApiErrors maps to user-facing messages; throwIfEmpty
 * raises code 555 for blank response bodies.
 */
package com.app.api;

import com.app.App;
import com.app.AppUtils;
import com.app.R;

public class ApiException extends Exception {
    private static final long serialVersionUID = -9132597113150709664L;

    /**
     * Values produced in this package include -1, 423, 500 and 555.
     */
    private int code;

    public ApiException(int code) {
        this.code = code;
    }

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static void throwIfEmpty(String body) throws ApiException {
        // The message is read from app resources, so App.instance must already exist.
        if (AppUtils.isBlank(body)) {
            throw new ApiException(555,
                    App.instance.getApplicationContext().getString(R.string.ZException_NO_DATA));
        }
    }

}
