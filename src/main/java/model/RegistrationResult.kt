package model

/**
 * One finding of a registration step, by code: 0 and 5 the password's format, 4 a password that
 * is taken, 6 an empty password, 2 and 9 the name's format, 8 a name that is taken, 10 an empty
 * name, 14 a refused registration.
 */
data class RegistrationResult(val code: Int)
