package constraints

/**
 * Why the constraint rules of a track could not be had; the message names the cause
 * ("no_internet_connection", "offline_zaes", ...).
 */
class ConstraintError(message: String) : Exception(message)
