package resource

import android.content.Context

/**
 * Gives access to the app's resources through the given context.
 */
class ResourceProvider(val context: Context)
