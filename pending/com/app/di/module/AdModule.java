/*
 * Dagger module that binds the ad presenter contract to an AdPresenter, built once per component
 * because of its @Singleton scope.
 */
package com.app.di.module;

import com.app.ad.core.AdContract;
import com.app.ad.core.AdPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AdModule {

    @Provides
    @Singleton
    AdContract.Presenter provideAdComponent() {
        return new AdPresenter();
    }
}
