/*
 * Static helper that has ValidationModule build a Validator from a ValidationConfig, throwing if
 * the module returns null.
 */
package app.di.factory;

import validation.ValidationConfig;
import validation.Validator;

public final class ValidatorFactory {
  public static Validator create(ValidationModule instance, ValidationConfig config) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.createValidator(config));
  }
}
