package app.compat

import app.platform.ThrowableStrategy

/** Compat strategy for suppressing exceptions. */
open class ThrowableSuppression() : ThrowableStrategy() {

    /**
     * Checks whether the running SDK is at least [version].
     *
     * @return true if the SDK version is unknown or not lower than [version]
     */
    private fun isSdkAtLeast(version: Int): Boolean {
        // A null SDK version means Build.VERSION could not be read, which is treated as new
        // enough.
        val sdk = SdkVersion.sdkInt
        return sdk == null || sdk >= version
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed is only available on Android from API 19, so older devices fall
        // back to the base strategy.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    /** Reads the Android SDK version reflectively; null when it is unavailable. */
    private object SdkVersion {
        /**
         * This is evaluated once, on first access. Any failure or a non-positive value yields
         * null.
         */
        val sdkInt: Int? = try {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            (buildVersionClass.getField("SDK_INT").get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
