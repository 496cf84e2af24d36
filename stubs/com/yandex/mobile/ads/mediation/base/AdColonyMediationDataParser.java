package com.yandex.mobile.ads.mediation.base;

import java.util.Map;

/**
 * Stand-in for the mediation data parser of the banner SDK's AdColony adapter, which no registry
 * serves. The server parameters carry the size under "width" and "height", the local parameters
 * (the app's own request) under "width" and "height" too; a missing or malformed value is null.
 */
public class AdColonyMediationDataParser {

    private final Map<String, Object> localExtras;
    private final Map<String, String> serverExtras;

    public AdColonyMediationDataParser(Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.localExtras = localExtras;
        this.serverExtras = serverExtras;
    }

    public Integer parseServerAdWidth() {
        return parseInt(serverExtras.get("width"));
    }

    public Integer parseServerAdHeight() {
        return parseInt(serverExtras.get("height"));
    }

    public Integer parseLocalAdWidth() {
        return parseInt(localExtras.get("width"));
    }

    public Integer parseLocalAdHeight() {
        return parseInt(localExtras.get("height"));
    }

    private static Integer parseInt(Object value) {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof String) {
            try {
                return Integer.valueOf((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
