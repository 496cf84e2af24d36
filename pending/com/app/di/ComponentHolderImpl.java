/*
 * Holds the application AppComponent and hands out subcomponents from it. The tech-support and
 * billing subcomponents are cached in fields, so repeated calls reuse one instance until it is
 * cleared. inject(AppComponent) must run first, because every accessor except getComponent2
 * dereferences the stored component. setup() and release() drop their cached subcomponent, so the
 * next request asks the AppComponent for a new one.
 */
package com.app.di;

import com.app.ad.di.component.AdComponent;
import com.app.billing.di.BillingActivityComponent;
import com.app.di2.AppComponent;
import com.app.technicalsupport.di.TechSupportSubcomponent;

public class ComponentHolderImpl implements ComponentHolder {

    private AppComponent component;
    private BillingActivityComponent billing;
    private TechSupportSubcomponent technicalSupport;

    @Override
    public AppComponent getComponent2() {
        return component;
    }

    @Override
    public void inject(AppComponent c) {
        this.component = c;
    }

    @Override
    public TechSupportSubcomponent subcomponent() {
        if (technicalSupport == null) {
            technicalSupport = component.getTechnicalSupportComponent();
        }
        return technicalSupport;
    }

    @Override
    public void setup() {
        technicalSupport = null;
    }

    @Override
    public AdComponent getComponent() {
        return component.getAdComponent();
    }

    @Override
    public BillingActivityComponent builder() {
        if (billing == null) {
            billing = component.getBillingComponent();
        }
        return billing;
    }

    @Override
    public void release() {
        billing = null;
    }

    @Override
    public void inject(BillingActivityComponent c) {
        this.billing = c;
    }
}
