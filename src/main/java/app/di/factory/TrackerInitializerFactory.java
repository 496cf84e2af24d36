/*
 * Supplies the TrackerInitializer that AudioModule2 builds from a PersonInfoComponent. create()
 * stores the module and the component provider. get() resolves the component and passes it to
 * provide(), which calls the module and throws NullPointerException on a null result.
 */
package app.di.factory;

import analytics.TrackerInitializer;
import app.personinfo.di.PersonInfoComponent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AudioModule2#provideTrackerInitializer(PersonInfoComponent)} que fornece
 * o {@link TrackerInitializer}.
 *
 * @see AudioModule2#provideTrackerInitializer(PersonInfoComponent)
 */
public final class TrackerInitializerFactory implements Factory<TrackerInitializer> {
  private final AudioModule2 module;

  private final Provider<PersonInfoComponent> personInfoComponentProvider;

  public TrackerInitializerFactory(AudioModule2 module, Provider<PersonInfoComponent> personInfoComponentProvider) {
    this.module = module;
    this.personInfoComponentProvider = personInfoComponentProvider;
  }

  @Override
  public TrackerInitializer get() {
    // Every call resolves the component and runs the module method again, and nothing is kept
    // between calls.
    return provide(module, personInfoComponentProvider.get());
  }

  public static TrackerInitializerFactory create(AudioModule2 module,
      Provider<PersonInfoComponent> personInfoComponentProvider) {
    return new TrackerInitializerFactory(module, personInfoComponentProvider);
  }

  public static TrackerInitializer provide(AudioModule2 module, PersonInfoComponent personInfoComponent) {
    // Static, so a caller with a component already in hand can skip the provider.
    return Preconditions.checkNotNull(module.provideTrackerInitializer(personInfoComponent));
  }
}
