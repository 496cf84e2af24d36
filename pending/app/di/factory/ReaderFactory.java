/*
 * Creates a Reader from a Connector supplied by a provider, using ContextModule.createReader. get
 * obtains the Connector on each call and passes it to the static provideReader, which throws a
 * NullPointerException through Preconditions if the module returns null.
 */
package app.di.factory;

import connector.Connector;
import reader.Reader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReaderFactory implements Factory<Reader> {
    private final ContextModule module;

    private final Provider<Connector> connectorProvider;

    public ReaderFactory(
            ContextModule module,
            Provider<Connector> connectorProvider
    ) {
        this.module = module;
        this.connectorProvider = connectorProvider;
    }

    public static ReaderFactory create(
            ContextModule module,
            Provider<Connector> connectorProvider
    ) {
        return new ReaderFactory(module, connectorProvider);
    }

    /**
     * Can be used directly when a Connector is already built, bypassing the provider.
     */
    public static Reader provideReader(ContextModule instance, Connector connector) {
        return Preconditions.checkNotNullFromProvides(instance.createReader(connector));
    }

    @Override
    public Reader get() {
        return provideReader(module, connectorProvider.get());
    }
}
