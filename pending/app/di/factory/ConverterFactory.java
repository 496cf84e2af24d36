/*
 * Static helper that obtains a Converter from ValidationModule for a given Validator, throwing a
 * NullPointerException if the module returns null.
 */
package app.di.factory;

import converter.Converter;
import validation.Validator;

public final class ConverterFactory {
  public static Converter create(ValidationModule instance, Validator validator) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(
        instance.createConverter(validator));
  }
}
