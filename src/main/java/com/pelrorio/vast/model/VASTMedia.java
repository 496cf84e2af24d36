package com.pelrorio.vast.model;

/**
 * One media file of a VAST ad; b is the address the player streams it from.
 */
public class VASTMedia {
    public final String b;

    public VASTMedia(final String b) {
        this.b = b;
    }
}
