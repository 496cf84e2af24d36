/*
 * Exposes FeatureModule's moduleB() as a Dagger factory for ModuleB, taking no other inputs.
 */
package app.di.factory;

import feature.ModuleB;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleBFactory implements Factory<ModuleB> {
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
    // checkNotNullFromProvides turns a null from moduleB() into a NullPointerException rather than
    // handing null to the caller.
    return Preconditions.checkNotNullFromProvides(module.moduleB());
  }

  @Override
  public ModuleB get() {
    return provideModuleB(module);
  }
}
