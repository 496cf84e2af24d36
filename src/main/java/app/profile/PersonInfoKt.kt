/*
 * Treats a profile as present unless it is the shared empty instance.
 */
package app.profile

fun PersonInfo.isNotEmpty(): Boolean = this !== PersonInfo.getEmpty()
