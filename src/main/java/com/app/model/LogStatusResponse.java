/*
 * Parses a reply from a JsonObject with Gson, mapping id, success and error by their serialized
 * names. On a syntax mismatch it returns a default instance with id 0, success false and no error.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class LogStatusResponse {

    @SerializedName("id") int id;
    @SerializedName("success") boolean success = false;
    /**
     * Inside this class, ErrorResponse resolves to the nested class below, not the package's class
     * of the same name.
     */
    @SerializedName("error") ErrorResponse error;

    public static LogStatusResponse newInstance(JsonObject value){
        Gson g = new GsonBuilder().create();
        try{
            return g.fromJson(value, LogStatusResponse.class);
        } catch (JsonSyntaxException e){
            return new LogStatusResponse();
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public ErrorResponse getError() {
        return error;
    }

    public int getId() {
        return id;
    }

    public class ErrorResponse {
        public String text = "";
        public int code = 0;

        public ErrorResponse()
        {
        }
    }
}
