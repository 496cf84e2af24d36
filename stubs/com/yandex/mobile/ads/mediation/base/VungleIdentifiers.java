package com.yandex.mobile.ads.mediation.base;

/**
 * Stand-in for the identifiers that the banner SDK's video network adapter reads from its
 * mediation data (that adapter is not served by any registry): the network's app id.
 */
public final class VungleIdentifiers {

    private final String appId;

    public VungleIdentifiers(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
