package com.yandex.mobile.ads.mediation.base;

/**
 * Stand-in for the privacy configurator of the banner SDK's video network adapter, which no
 * registry serves. With no video ad SDK present there is no SDK to hand the privacy settings to.
 */
public class VungleUserDataConfigurator {

    public void configureUserPrivacyPolicy(VungleMediationDataParser mediationDataParser) {
    }
}
