package app.di.factory;

import android.content.Context;

import connector.Connector;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a Connector from ContextModule, built on a Context. ReaderFactory takes this type.
 */
public final class ConnectorFactory implements e_2<Connector> {
    private final ContextModule module;

    private final i_2<Context> contextProvider;

    public ConnectorFactory(
            ContextModule module,
            i_2<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ConnectorFactory create(
            ContextModule module,
            i_2<Context> contextProvider
    ) {
        return new ConnectorFactory(module, contextProvider);
    }

    public static Connector provideConnector(ContextModule instance, Context context) {
        return h_2.f(instance.createConnector(context));
    }

    @Override
    public Connector get() {
        // The Context is resolved on every call, and no Connector is kept between calls.
        return provideConnector(module, contextProvider.get());
    }
}
