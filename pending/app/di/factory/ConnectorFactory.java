/*
 * Builds a Connector for Dagger by passing the Context from its provider to
 * ContextModule.createConnector. get reads the Context on every call and goes through the static
 * provideConnector, which rejects a null Connector with a NullPointerException via
 * Preconditions.checkNotNullFromProvides.
 */
package app.di.factory;

import android.content.Context;

import connector.Connector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectorFactory implements Factory<Connector> {
    private final ContextModule module;

    private final Provider<Context> contextProvider;

    public ConnectorFactory(
            ContextModule module,
            Provider<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConnectorFactory create(
            ContextModule module,
            Provider<Context> contextProvider
    ) {
        return new ConnectorFactory(module, contextProvider);
    }

    /**
     * Can be called without a factory instance when the module and a Context are already at hand.
     */
    public static Connector provideConnector(ContextModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.createConnector(context));
    }

    @Override
    public Connector get() {
        return provideConnector(module, contextProvider.get());
    }
}
