package com.app.model;

import com.google.a.a.c_2;
import com.google.a.f_2;
import com.google.a.g;
import com.google.a.o;
import com.google.a.t;

public class LogStatusResponse {

    @c_2(a = "id") int id;
    @c_2(a = "success") boolean success = false;
    /**
     * This type is the nested ErrorResponse below, which shadows the top-level class of the same
     * name.
     */
    @c_2(a = "error") ErrorResponse error;

    public static LogStatusResponse newInstance(o value){
        f_2 g = new g().a();
        try{
            return g.a(value, LogStatusResponse.class);
        } catch (t e){
            // The fallback reports failure: success false, id 0, error null.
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
