package com.adcolony.sdk;

/**
 * Stand-in for the AdColony SDK's banner size, which no registry serves: a width and height in dp.
 */
public class AdColonyAdSize {

    private final int width;
    private final int height;

    public AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

}
