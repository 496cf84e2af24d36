/*
 * Supplies a ModuleC by resolving a ModuleCConfig from its provider and passing it to
 * FeatureModule.moduleC. The static provideModuleC holds the build and the null check, so it can
 * also be called directly with a config that is already resolved.
 */
package app.di.factory;

import feature.ModuleC;
import feature.ModuleCConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ModuleCFactory implements Factory<ModuleC> {
  private final FeatureModule module;

  private final Provider<ModuleCConfig> sourceProvider;

  public ModuleCFactory(FeatureModule module, Provider<ModuleCConfig> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleCFactory create(FeatureModule module,
      Provider<ModuleCConfig> sourceProvider) {
    return new ModuleCFactory(module, sourceProvider);
  }

  public static ModuleC provideModuleC(FeatureModule instance, ModuleCConfig source) {
    return Preconditions.checkNotNullFromProvides(instance.moduleC(source));
  }

  @Override
  public ModuleC get() {
    // The config is fetched again on each call, and whether it is the same instance depends on the
    // provider.
    return provideModuleC(module, sourceProvider.get());
  }
}
