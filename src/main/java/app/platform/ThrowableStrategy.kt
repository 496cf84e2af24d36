package app.platform

/** Default strategy for suppressing exceptions, for platforms whose SDK level is not known to have addSuppressed. */
open class ThrowableStrategy {

    /**
     * Records [exception] as suppressed by [cause] through Throwable.addSuppressed when the
     * running platform has that method; otherwise does nothing.
     */
    open fun suppress(cause: Throwable, exception: Throwable) {
        addSuppressed?.invoke(cause, exception)
    }

    private companion object {
        /** Looked up once; null when Throwable has no addSuppressed method. */
        val addSuppressed = Throwable::class.java.methods.firstOrNull { method ->
            method.name == "addSuppressed" && method.parameterTypes.singleOrNull() == Throwable::class.java
        }
    }
}
