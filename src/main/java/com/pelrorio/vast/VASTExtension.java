package com.pelrorio.vast;

/**
 * One Extension element of a VAST ad: its type attribute, and its text content trimmed ("" when it
 * has none).
 */
public class VASTExtension {
    public final String type;
    public final String value;

    public VASTExtension(final String type, final String value) {
        this.type = type;
        this.value = value;
    }
}
