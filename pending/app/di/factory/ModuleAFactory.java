/*
 * Supplies a ModuleA straight from FeatureModule.moduleA(), which takes no dependencies, so get()
 * only forwards the stored module to the static provider method.
 */
package app.di.factory;

import feature.ModuleA;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ModuleAFactory implements Factory<ModuleA> {
  private final FeatureModule module;

  public ModuleAFactory(FeatureModule module) {
    this.module = module;
  }

  public static ModuleAFactory create(FeatureModule module) {
    return new ModuleAFactory(module);
  }

  public static ModuleA provideModuleA(FeatureModule module) {
    // A null from moduleA() makes this throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.moduleA());
  }

  @Override
  public ModuleA get() {
    return provideModuleA(module);
  }
}
