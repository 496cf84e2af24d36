package com.gardanor.sdk.util;

import com.gardanor.sdk.AdType;
import com.gardanor.sdk.internal.AdSize;

import java.text.ParseException;

/**
 * Reads ad types from their names and gives their sizes.
 */
public final class AdTypeUtils {

    private AdTypeUtils() {
    }

    /**
     * The type with exactly this name, such as "Banner_320x50".
     */
    public static AdType fromString(String name) throws ParseException {
        for (AdType type : AdType.values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        throw new ParseException("Unknown ad type: " + name, 0);
    }

    /**
     * The size in dp that the type's name gives: Banner_320x50 is 320 by 50.
     */
    public static AdSize getAdSize(AdType type) {
        String name = type.name();
        String[] size = name.substring(name.lastIndexOf('_') + 1).split("x");
        return new AdSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
    }
}
