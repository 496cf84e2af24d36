package com.app.model;

import com.google.a.f_2;
import com.google.a.g;
import com.google.a.t;

public class ErrorResponse {

    class Error
    {
        String text;
        int code = 1;
    }

    private Error error;

    public static ErrorResponse newInstance(String value){
        f_2 g = new g().a();
        try {
            // A failure of type t yields an empty response, which never reports an expired token.
            return g.a(value, ErrorResponse.class);
        } catch (t e){
            return new ErrorResponse();
        }
    }

    public boolean isExpiredToken(){
        // Only code 4 counts; with no error object the result is false.
        return error != null && error.code == 4;
    }
}
