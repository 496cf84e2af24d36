package com.app.model;

import com.google.a.a.c_2;
import com.google.a.f_2;
import com.google.a.g;
import com.google.a.o;
import com.google.a.t;

public class StatusResponse {

    @c_2(a = "id") int id;
    /**
     * Defaults to "error", so the fallback instance reads as failure.
     */
    @c_2(a = "status") String status = "error";
    /**
     * Refers to the nested ErrorResponse below, not the top-level one.
     */
    @c_2(a = "error") ErrorResponse error;

    public static StatusResponse newInstance(o value){
        f_2 g = new g().a();
        try{
            return g.a(value, StatusResponse.class);
        } catch (t e){
            return new StatusResponse();
        }
    }

    public boolean isSuccess() {
        // Exact, case-sensitive match; any other value counts as failure.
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
