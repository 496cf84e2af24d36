/*
 * Parses a reply from a JsonObject with Gson into id, status and error, and returns a fresh
 * default instance on a syntax mismatch.
 */
package com.app.model;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class StatusResponse {

    @SerializedName("id") int id;
    /**
     * Defaults to "error", so a reply without a status field, or the fallback instance, makes
     * isSuccess false; only the exact string "success" counts.
     */
    @SerializedName("status") String status = "error";
    @SerializedName("error") ErrorResponse error;

    public static StatusResponse newInstance(JsonObject value){
        Gson g = new GsonBuilder().create();
        try{
            return g.fromJson(value, StatusResponse.class);
        } catch (JsonSyntaxException e){
            return new StatusResponse();
        }
    }

    public boolean isSuccess() {
        return status.equals("success");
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
    }
}
