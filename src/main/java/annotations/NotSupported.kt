package annotations

/**
 * Marks a member that the class keeps from its parent but does not support: calling it throws.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class NotSupported
