package com.app.analytics.event;

import java.util.HashMap;

/**
 * The named values sent along with an analytics event, each as text.
 */
public class EventParams extends HashMap<String, String> {

    /**
     * The same as put, for callers that chain or read better with the longer name.
     */
    public EventParams putParam(String key, String value) {
        put(key, value);
        return this;
    }
}
