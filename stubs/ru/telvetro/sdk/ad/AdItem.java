package ru.telvetro.sdk.ad;

import ru.telvetro.sdk.AdController;

/**
 * Stand-in for the audio ad SDK's ad item, which no registry serves. The stand-in controller never
 * has a current ad, so no item is ever made; skip, complete and registerClick report nothing.
 */
public class AdItem {
    public AdController.AdType type;
    public String text;
    public String clickUrl;
    public String imageUrl;
    public int remainingSeconds;
    public boolean closable;
    public int closeCountdown;

    public void skip() {
    }

    public void complete() {
    }

    public void registerClick() {
    }
}
