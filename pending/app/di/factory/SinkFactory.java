/*
 * Static helper that gets a ValidationConfig from ValidationModule for a ScreenSessionTracker; a
 * null result throws instead of being returned.
 */
package app.di.factory;

import app.analytics.session.ScreenSessionTracker;
import validation.ValidationConfig;

public final class SinkFactory {
  public static ValidationConfig create(ValidationModule instance,
                                        ScreenSessionTracker screenSessionTracker) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.createValidationConfig(screenSessionTracker));
  }
}
