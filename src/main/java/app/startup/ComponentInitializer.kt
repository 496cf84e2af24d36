/*
 * Startup initializer contract: it lists the initializer classes it depends on and creates its
 * value from a context.
 */
package app.startup

import android.content.Context
import android.content.pm.PackageManager

interface ComponentInitializer<T> {
    fun dependencies(): List<Class<out ComponentInitializer<*>>>

    @Throws(PackageManager.NameNotFoundException::class)
    fun create(context: Context): T
}
