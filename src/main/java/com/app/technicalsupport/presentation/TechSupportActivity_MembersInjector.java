/*
 * Sets the activity's presenter from a provider. create wraps the provider, and injectMembers
 * rejects a null activity, then passes the provider's value to setPresenter.
 */
package com.app.technicalsupport.presentation;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TechSupportActivity_MembersInjector implements MembersInjector<TechSupportActivity> {
    private final Provider<SupportContract.SupportPresenter> presenterProvider;

    public TechSupportActivity_MembersInjector(Provider<SupportContract.SupportPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TechSupportActivity> create(Provider<SupportContract.SupportPresenter> presenterProvider) {
        return new TechSupportActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TechSupportActivity instance) {
        if (instance == null) {
            throw new java.lang.NullPointerException("Cannot inject members into a null reference");
        }
        // setPresenter is the activity's @Inject method; the provider is asked once for each
        // injection.
        instance.setPresenter(presenterProvider.get());
    }
}
