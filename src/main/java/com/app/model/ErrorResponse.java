package com.app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class ErrorResponse {

    class Error
    {
        String text;
        int code = 1;
    }

    private Error error;

    public static ErrorResponse newInstance(String value){
        Gson g = new GsonBuilder().create();
        try {
            // A failure of type JsonSyntaxException yields an empty response, which never reports an expired token.
            return g.fromJson(value, ErrorResponse.class);
        } catch (JsonSyntaxException e){
            return new ErrorResponse();
        }
    }

    public boolean isExpiredToken(){
        // Only code 4 counts; with no error object the result is false.
        return error != null && error.code == 4;
    }

    /**
     * The server's error code; a body without an error object reads as the default code 1.
     */
    public int getCode() {
        return error != null ? error.code : 1;
    }
}
