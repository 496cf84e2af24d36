/*
 * Marker interface with no members, the type that Logger.setLogger accepts.
 */
package app.util

interface LogTarget
