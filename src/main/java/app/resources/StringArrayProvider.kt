/*
 * Supplies primary and secondary string arrays resolved through a Context.
 */
package app.resources

import android.content.Context

interface StringArrayProvider {
    fun getPrimaryStringArray(context: Context): Array<String>
    fun getSecondaryStringArray(context: Context): Array<String>
}
