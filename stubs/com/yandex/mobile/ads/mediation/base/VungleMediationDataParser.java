package com.yandex.mobile.ads.mediation.base;

import java.util.Map;

/**
 * Stand-in for the mediation data parser of the banner SDK's video network adapter, which no
 * registry serves. It reads the network's app id from the server parameters under "appId".
 */
public class VungleMediationDataParser {

    private final Map<String, String> serverExtras;

    public VungleMediationDataParser(Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
    }

    /**
     * Null when the server parameters carry no app id.
     */
    public VungleIdentifiers parseVungleIdentifiers() {
        String appId = serverExtras.get("appId");
        return appId == null ? null : new VungleIdentifiers(appId);
    }
}
