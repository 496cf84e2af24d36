package extensions

import android.content.Context
import com.app.App
import provider.AppProvider

/**
 * The App behind this context: the application of any context of this process.
 */
val Context.app: App
    get() = AppProvider.from(this)
