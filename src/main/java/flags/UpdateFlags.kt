package flags

import com.app.tools.VersionTracker

/**
 * Whether an update of the application is offered: the server names a newer release than the
 * installed one.
 */
object UpdateFlags {

    @JvmStatic
    fun isEnabled(): Boolean = VersionTracker.isVersionAboveLimit()

    @JvmStatic
    fun isUpdateEnabled(): Boolean = isEnabled()
}
