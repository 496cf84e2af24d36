/*
 * Dagger factory for ApiService: each get() reads the current SubscriptionState from its provider
 * and passes it to AppModule.provideApiClient, returning the result.
 */
package com.app.di.module;

import com.app.api.http.ApiService;
import com.app.tools.billing.SubscriptionState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiProvidesFactory implements Factory<ApiService> {
    private final AppModule module;
    private final Provider<SubscriptionState> provider;

    public ApiProvidesFactory(AppModule module, Provider<SubscriptionState> provider) {
        // These null checks run only when JVM assertions are enabled.
        assert module != null;
        this.module = module;
        assert provider != null;
        this.provider = provider;
    }

    @Override
    public ApiService get() {
        return provideApi();
    }

    public ApiService provideApi() {
        // A null from the module method throws NullPointerException with this message instead of
        // being returned; nothing is cached here, so each call goes back to the module.
        return Preconditions.checkNotNull(module.provideApiClient(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApiService> create(AppModule module, Provider<SubscriptionState> provider) {
        return new ApiProvidesFactory(module, provider);
    }
}
