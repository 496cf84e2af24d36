package app.di.factory;

import playerbuttons.PlayerButtonHandler;
import tw.e_2;
import tw.h_2;
import tw.i_2;
import ui.contracts.AdsComponent;

/**
 * Supplies the PlayerButtonHandler from AppModule, built from an AdsComponent.
 */
public final class NotifierFactory implements e_2<PlayerButtonHandler> {
    private final AppModule module;

    private final i_2<AdsComponent> provider;

    public  NotifierFactory(
            AppModule module,
            i_2<AdsComponent> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static NotifierFactory create(
            AppModule module,
            i_2<AdsComponent> provider
    ) {
        return new NotifierFactory(module, provider);
    }

    /**
     * The AdsComponent parameter is named buttonHandler, and it is passed unchanged to
     * providePlayerButtonHandler.
     */
    public static PlayerButtonHandler provideNotifier(
            AppModule instance,
            AdsComponent buttonHandler
    ) {
        return h_2.f(instance.providePlayerButtonHandler(buttonHandler));
    }

    @Override
    public PlayerButtonHandler get() {
        return provideNotifier(module, provider.get());
    }
}
