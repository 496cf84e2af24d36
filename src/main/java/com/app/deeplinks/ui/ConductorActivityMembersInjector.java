/*
 * Dagger members injector for ConductorActivity: injectMembers pulls a presenter from its provider
 * and passes it to the activity's @Inject method injectPresenter.
 */
package com.app.deeplinks.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConductorActivityMembersInjector implements MembersInjector<ConductorActivity> {
    private final Provider<ConductorContract.Presenter> presenterProvider;

    public ConductorActivityMembersInjector(Provider<ConductorContract.Presenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ConductorActivity> create(Provider<ConductorContract.Presenter> presenterProvider) {
        return new ConductorActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ConductorActivity instance) {
        // A null target throws NullPointerException rather than being skipped.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // One provider.get() per injection, so whether the activity gets a shared or a fresh
            // presenter depends on the provider.
            instance.injectPresenter(this.presenterProvider.get());
        }
    }
}
