/*
 * Names the string array resource holding the subscription benefit descriptions for the
 * StringArrayDescriptions superclass, and passes Resources up unchanged.
 */
package com.app.billing;

import android.content.res.Resources;

import com.app.R;

public class SubscriptionProsDescription extends StringArrayDescriptions {
    public SubscriptionProsDescription(Resources resources) {
        super(resources);
    }

    @Override

    protected int getArrayResId() {
        return R.array.subscription_pros_description;
    }
}
