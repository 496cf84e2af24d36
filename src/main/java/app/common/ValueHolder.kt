/*
 * Read-only wrapper for one value; covariant, so a holder of a subtype fits where a supertype
 * holder is expected.
 */
package app.common

open class ValueHolder<out T>(val value: T)
