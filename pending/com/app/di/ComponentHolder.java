/*
 * Combines three component-access interfaces into one holder contract, and adds a way to hand in
 * the application AppComponent and read it back.
 */
package com.app.di;

import com.app.ad.di.AdComponentProvider;
import com.app.billing.di.BillingFeature;
import com.app.di2.AppComponent;
import com.app.technicalsupport.di.TechSupportComponent;

public interface ComponentHolder extends AdComponentProvider, BillingFeature, TechSupportComponent {
    void inject(AppComponent c);

    /**
     * @return the application scope dependencies component.
     */
    AppComponent getComponent2();
}
