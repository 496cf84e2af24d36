package app.di.factory;

import feature.ModuleA;
import tw.e_2;
import tw.h_2;

public final class ModuleAFactory implements e_2<ModuleA> {
  private final FeatureModule module;

  public ModuleAFactory(FeatureModule module) {
    this.module = module;
  }

  public static ModuleAFactory create(FeatureModule module) {
    return new ModuleAFactory(module);
  }

  /**
   * Needs nothing but the module, so each get() simply asks the module for ModuleA again.
   */
  public static ModuleA provideModuleA(FeatureModule module) {
    return h_2.f(module.moduleA());
  }

  @Override
  public ModuleA get() {
    return provideModuleA(module);
  }
}
