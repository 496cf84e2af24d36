/*
 * Holds a captcha challenge that Gson parses from JSON, filling the public fields by matching
 * names. toString prints every field except checkUrl, and malformed JSON surfaces from newInstance
 * as Gson's exception.
 */
package com.app.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class Captcha {

    public String code;
    public String message;
    public String captchaUrl;
    public Integer captchaId;
    public String originalQuery;
    public String checkUrl;

    public static Captcha newInstance(String value){
        Gson g = new GsonBuilder().create();
        return g.fromJson(value, Captcha.class);
    }

    @Override
    public String toString() {
        String s =  "code - " + code +
                " message - " + message +
                " captchaURL - " + captchaUrl +
                " captchaId - " + captchaId +
                " originalQuery - " + originalQuery;

        return s;
    }
}
