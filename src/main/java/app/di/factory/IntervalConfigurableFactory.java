/*
 * Derives an IntervalConfigurable from an AdsComponent via AppModule. create() or the constructor
 * stores the module and the component provider. get() resolves the component and forwards it to
 * provide(), which calls the module and refuses a null result by throwing NullPointerException.
 */
package app.di.factory;

import app.settings3.IntervalConfigurable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.contracts.AdsComponent;

/**
 * Factory para {@link AppModule#provideIntervalConfigurable(ui.contracts.AdsComponent)} que cria
 * {@link app.settings3.IntervalConfigurable}.
 *
 * @see AppModule#provideIntervalConfigurable(AdsComponent)
 */
public final class IntervalConfigurableFactory implements Factory<IntervalConfigurable> {
  private final AppModule module;

  private final Provider<AdsComponent> adsComponentProvider;

  public IntervalConfigurableFactory(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    this.module = module;
    this.adsComponentProvider = adsComponentProvider;
  }

  @Override
  public IntervalConfigurable get() {
    // The component is looked up on every call rather than once at construction.
    return provide(module, adsComponentProvider.get());
  }

  public static IntervalConfigurableFactory create(AppModule module, Provider<AdsComponent> adsComponentProvider) {
    return new IntervalConfigurableFactory(module, adsComponentProvider);
  }

  public static IntervalConfigurable provide(AppModule module, AdsComponent adsComponent) {
    // Static, so it can run with a component the caller has already obtained.
    return Preconditions.checkNotNull(module.provideIntervalConfigurable(adsComponent));
  }
}
