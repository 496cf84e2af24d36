package app.di.factory;

import player.PlayerButtonHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.contracts.AdsComponent;

/**
 * Supplies the PlayerButtonHandler from AppModule, built from an AdsComponent.
 */
public final class PlayerButtonHandlerFactory implements Factory<PlayerButtonHandler> {
    private final AppModule module;

    private final Provider<AdsComponent> provider;

    public  PlayerButtonHandlerFactory(
            AppModule module,
            Provider<AdsComponent> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static PlayerButtonHandlerFactory create(
            AppModule module,
            Provider<AdsComponent> provider
    ) {
        return new PlayerButtonHandlerFactory(module, provider);
    }

    /**
     * The AdsComponent parameter is named buttonHandler, and it is passed unchanged to
     * providePlayerButtonHandler.
     */
    public static PlayerButtonHandler provideNotifier(
            AppModule instance,
            AdsComponent buttonHandler
    ) {
        return Preconditions.checkNotNullFromProvides(instance.providePlayerButtonHandler(buttonHandler));
    }

    @Override
    public PlayerButtonHandler get() {
        return provideNotifier(module, provider.get());
    }
}
