/*
 * Declares an empty final class with no fields or methods.
 */
package app.placeholders;

public final class EmptyMarkerOne {
}
