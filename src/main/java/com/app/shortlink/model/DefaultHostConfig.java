package com.app.shortlink.model;

/**
 * The link host's limit: the longest text the host takes in a link.
 */
public class DefaultHostConfig {

    private final int maxLength;

    public DefaultHostConfig(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }
}
