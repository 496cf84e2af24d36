package app.di.factory;

import feature.ModuleB;
import tw.e_2;
import tw.h_2;

public final class ModuleBFactory implements e_2<ModuleB> {
  private final FeatureModule module;

  public ModuleBFactory(FeatureModule module) {
    this.module = module;
  }

  public static ModuleBFactory create(FeatureModule module) {
    return new ModuleBFactory(module);
  }

  /**
   * Needs nothing beyond the module, so every get() delegates to moduleB() afresh.
   */
  public static ModuleB provideModuleB(FeatureModule module) {
    return h_2.f(module.moduleB());
  }

  @Override
  public ModuleB get() {
    return provideModuleB(module);
  }
}
