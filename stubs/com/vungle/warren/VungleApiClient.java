package com.vungle.warren;

/**
 * Stand-in for the video ad SDK's API client, which no registry serves. With no SDK present there
 * is no SDK user agent: the header is empty.
 */
public final class VungleApiClient {

    private VungleApiClient() {
    }

    public static String getHeaderUa() {
        return "";
    }
}
