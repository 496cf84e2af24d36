/*
 * Creates the ConstraintService from a ConstraintConfig and a LocalConfig via NetworkModule. The
 * factory holds the module and one provider per argument. get() resolves the config first, then
 * the local config, and forwards both to provide(), which callers holding both instances can also
 * call directly.
 */
package app.di.factory;

import constraints.ConstraintConfig;
import constraints.ConstraintService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import local.LocalConfig;

/**
 * Factory para {@link NetworkModule#provideConstraintService} que fornece
 * uma instancia do {@link ConstraintService}.
 *
 * @see NetworkModule#provideConstraintService(ConstraintConfig, LocalConfig)
 */
public final class ConstraintServiceFactory implements Factory<ConstraintService> {
  private final NetworkModule module;

  private final Provider<ConstraintConfig> constraintConfigProvider;

  private final Provider<LocalConfig> localConfigProvider;

  public ConstraintServiceFactory(NetworkModule module, Provider<ConstraintConfig> constraintConfigProvider,
      Provider<LocalConfig> localConfigProvider) {
    this.module = module;
    this.constraintConfigProvider = constraintConfigProvider;
    this.localConfigProvider = localConfigProvider;
  }

  @Override
  public ConstraintService get() {
    // No result is cached here, so two calls to get() run the module method twice.
    return provide(module, constraintConfigProvider.get(), localConfigProvider.get());
  }

  public static ConstraintServiceFactory create(NetworkModule module,
      Provider<ConstraintConfig> constraintConfigProvider, Provider<LocalConfig> localConfigProvider) {
    return new ConstraintServiceFactory(module, constraintConfigProvider, localConfigProvider);
  }

  public static ConstraintService provide(NetworkModule module, ConstraintConfig constraintConfig,
      LocalConfig localConfig) {
    // A null from the module is turned into a NullPointerException by checkNotNull.
    return Preconditions.checkNotNull(module.provideConstraintService(constraintConfig, localConfig));
  }
}
