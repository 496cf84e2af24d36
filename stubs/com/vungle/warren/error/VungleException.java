package com.vungle.warren.error;

/**
 * Stand-in for the video ad SDK's error, which no registry serves.
 */
public class VungleException extends Exception {

    public VungleException(String message) {
        super(message);
    }
}
