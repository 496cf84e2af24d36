package com.app.billing;

/**
 * One line of the subscription list on the billing screens: the text that describes one benefit.
 */
public final class SubscriptionItem {
    private final String description;

    public SubscriptionItem(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
