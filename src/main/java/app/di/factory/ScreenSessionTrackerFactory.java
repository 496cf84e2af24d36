/*
 * Supplies the ScreenSessionTracker that AudioModule2 builds from a PersonInfoComponent. The
 * module and component provider are stored at construction. Each get() resolves the component and
 * hands it to provide(), which calls the module and throws NullPointerException on a null tracker.
 * TrackerInitializerFactory takes the same component input.
 */
package app.di.factory;

import app.analytics.session.ScreenSessionTracker;
import app.personinfo.di.PersonInfoComponent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory para {@link AudioModule2#provideScreenSessionTracker(PersonInfoComponent)} que fornece
 * o {@link ScreenSessionTracker}.
 *
 * @see AudioModule2#provideScreenSessionTracker(PersonInfoComponent)
 */
public final class ScreenSessionTrackerFactory implements Factory<ScreenSessionTracker> {
  private final AudioModule2 module;

  private final Provider<PersonInfoComponent> personInfoComponentProvider;

  public ScreenSessionTrackerFactory(AudioModule2 module, Provider<PersonInfoComponent> personInfoComponentProvider) {
    this.module = module;
    this.personInfoComponentProvider = personInfoComponentProvider;
  }

  @Override
  public ScreenSessionTracker get() {
    // The component is fetched at call time, and nothing from an earlier call is reused.
    return provide(module, personInfoComponentProvider.get());
  }

  public static ScreenSessionTrackerFactory create(AudioModule2 module,
      Provider<PersonInfoComponent> personInfoComponentProvider) {
    return new ScreenSessionTrackerFactory(module, personInfoComponentProvider);
  }

  public static ScreenSessionTracker provide(AudioModule2 module, PersonInfoComponent personInfoComponent) {
    // A null from the module is rejected here.
    return Preconditions.checkNotNull(module.provideScreenSessionTracker(personInfoComponent));
  }
}
