package sa

/**
 * A yes-or-no state carried in an event; null when it is not known yet.
 */
class Flag(val flag: Boolean?)
