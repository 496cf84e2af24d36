package com.pelrorio.vast.model;

/**
 * One media file of a VAST ad; b is the address the player streams it from, type its MIME type
 * (such as "audio/mpeg"; null when the file names none).
 */
public class VASTMedia {
    public final String b;
    public final String type;

    public VASTMedia(final String b) {
        this(b, null);
    }

    public VASTMedia(final String b, final String type) {
        this.b = b;
        this.type = type;
    }
}
