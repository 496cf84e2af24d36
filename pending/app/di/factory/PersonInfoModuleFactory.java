/*
 * Returns the PersonInfoModule object that AudioModule2 provides. get() delegates to the static
 * provide(), and provide() refuses a null result by throwing NullPointerException.
 */
package app.di.factory;

import app.personinfo.di.PersonInfoModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link AudioModule2#providePersonInfoModule()} que fornece
 * uma instancia do {@link PersonInfoModule}.
 *
 * @see AudioModule2#providePersonInfoModule()
 */
public final class PersonInfoModuleFactory implements Factory<PersonInfoModule> {
  /**
   * There are no provider fields because the module method takes no arguments.
   */
  private final AudioModule2 module;

  public PersonInfoModuleFactory(AudioModule2 module) {
    this.module = module;
  }

  @Override
  public PersonInfoModule get() {
    return provide(module);
  }

  public static PersonInfoModuleFactory create(AudioModule2 module) {
    return new PersonInfoModuleFactory(module);
  }

  public static PersonInfoModule provide(AudioModule2 module) {
    return Preconditions.checkNotNull(module.providePersonInfoModule());
  }
}
