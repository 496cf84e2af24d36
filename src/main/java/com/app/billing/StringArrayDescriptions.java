package com.app.billing;

import android.content.res.Resources;

/**
 * Supplies one SubscriptionItem per entry of a string array resource, in the array's order.
 */
public abstract class StringArrayDescriptions implements SubscriptionProvider {
    private final Resources resources;

    public StringArrayDescriptions(Resources resources) {
        this.resources = resources;
    }

    protected abstract int getArrayResId();

    @Override
    public SubscriptionItem[] getSubscriptions() {
        String[] descriptions = resources.getStringArray(getArrayResId());
        SubscriptionItem[] items = new SubscriptionItem[descriptions.length];
        for (int i = 0; i < descriptions.length; i++) {
            items[i] = new SubscriptionItem(descriptions[i]);
        }
        return items;
    }
}
