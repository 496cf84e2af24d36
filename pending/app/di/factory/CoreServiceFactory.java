/*
 * Supplies the CoreService from CoreServiceModule. create() wraps the module, and both get() and
 * the static provide() end in the same module call followed by a non-null check.
 */
package app.di.factory;

import core.CoreService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory para {@link CoreServiceModule#provideCoreService()} que fornece
 * o {@link CoreService}.
 *
 * @see CoreServiceModule#provideCoreService()
 */
public final class CoreServiceFactory implements Factory<CoreService> {
  private final CoreServiceModule module;

  public CoreServiceFactory(CoreServiceModule module) {
    this.module = module;
  }

  @Override
  public CoreService get() {
    return provide(module);
  }

  public static CoreServiceFactory create(CoreServiceModule module) {
    return new CoreServiceFactory(module);
  }

  public static CoreService provide(CoreServiceModule module) {
    // Each call reaches the module again, because this class stores no instance between calls.
    return Preconditions.checkNotNull(module.provideCoreService());
  }
}
