/*
 * Throwable subclass that carries only a nullable message and no cause.
 */
package ads2

class AdException constructor(
    message: String?
) : Throwable(message)
