package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for the video ad SDK's initialisation callback, which no registry serves.
 */
public interface InitCallback {

    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
