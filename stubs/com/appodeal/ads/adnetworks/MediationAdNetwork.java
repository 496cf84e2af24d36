package com.appodeal.ads.adnetworks;

/**
 * Stand-in for the ad mediation SDK's list of ad networks, which no registry serves: only the
 * network the code names, with the name the SDK knows it by.
 */
public enum MediationAdNetwork {
    Admob("admob");

    private final String networkName;

    MediationAdNetwork(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
