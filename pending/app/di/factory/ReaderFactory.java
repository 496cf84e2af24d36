package app.di.factory;

import connector.Connector;
import reader.Reader;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a Reader from ContextModule, built on a Connector, which is the type ConnectorFactory
 * produces from a Context.
 */
public final class ReaderFactory implements e_2<Reader> {
    private final ContextModule module;

    private final i_2<Connector> connectorProvider;

    public ReaderFactory(
            ContextModule module,
            i_2<Connector> connectorProvider
    ) {
        this.module = module;
        this.connectorProvider = connectorProvider;
    }

    public static ReaderFactory create(
            ContextModule module,
            i_2<Connector> connectorProvider
    ) {
        return new ReaderFactory(module, connectorProvider);
    }

    public static Reader provideReader(ContextModule instance, Connector connector) {
        return h_2.f(instance.createReader(connector));
    }

    @Override
    public Reader get() {
        // The Connector is resolved on each call, and no Reader is kept here.
        return provideReader(module, connectorProvider.get());
    }
}
