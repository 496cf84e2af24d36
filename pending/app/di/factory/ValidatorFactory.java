package app.di.factory;

import validation.ValidationConfig;
import validation.Validator;

/**
 * Static only. The given ValidationConfig goes unchanged to ValidationModule.createValidator.
 */
public final class ValidatorFactory {
  public static Validator create(ValidationModule instance, ValidationConfig config) {
    return tw.h_2.f(
        instance.createValidator(config));
  }
}
