/*
 * Reads two string arrays from app resources by fixed ids and turns any lookup failure into an
 * empty array, so callers get a result instead of an exception.
 */
package app.resources

import android.content.Context

internal class ResourceStringArrays : StringArrayProvider {
    override fun getPrimaryStringArray(context: Context): Array<String> = try {
        context.resources.getStringArray(StringArrayIds.primary)
    } catch (e: Exception) {
        e.toString()
        emptyArray()
    }

    override fun getSecondaryStringArray(context: Context): Array<String> = try {
        context.resources.getStringArray(StringArrayIds.secondary)
    } catch (e: Exception) {
        e.toString()
        emptyArray()
    }

    companion object {}
}
