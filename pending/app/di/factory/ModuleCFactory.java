package app.di.factory;

import feature.ModuleC;
import feature.ModuleCConfig;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class ModuleCFactory implements e_2<ModuleC> {
  private final FeatureModule module;

  /**
   * Supplies the ModuleCConfig that is handed to moduleC.
   */
  private final i_2<ModuleCConfig> sourceProvider;

  public ModuleCFactory(FeatureModule module, i_2<ModuleCConfig> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleCFactory create(FeatureModule module,
      i_2<ModuleCConfig> sourceProvider) {
    return new ModuleCFactory(module, sourceProvider);
  }

  public static ModuleC provideModuleC(FeatureModule instance, ModuleCConfig source) {
    return h_2.f(instance.moduleC(source));
  }

  @Override
  public ModuleC get() {
    // The config is read from its provider on each get(), so each call uses whatever the provider
    // currently yields.
    return provideModuleC(module, sourceProvider.get());
  }
}
