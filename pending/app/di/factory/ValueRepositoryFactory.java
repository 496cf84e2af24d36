/*
 * Supplies the ValueRepository from NetworkModule, which needs no inputs. create() and the
 * constructor store the module, get() forwards to provide(), and provide() calls the module and
 * throws NullPointerException on null.
 */
package app.di.factory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import values.ValueRepository;

/**
 * Factory para {@link NetworkModule#provideValueRepository} que fornece
 * uma instancia do {@link values.ValueRepository}.
 *
 * @see NetworkModule#provideValueRepository()
 */
public final class ValueRepositoryFactory implements Factory<ValueRepository> {
  private final NetworkModule module;

  public ValueRepositoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ValueRepository get() {
    // Each call invokes the module again, because no instance is kept here.
    return provide(module);
  }

  public static ValueRepositoryFactory create(NetworkModule module) {
    return new ValueRepositoryFactory(module);
  }

  public static ValueRepository provide(NetworkModule module) {
    return Preconditions.checkNotNull(module.provideValueRepository());
  }
}
