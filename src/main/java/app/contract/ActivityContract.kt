/*
 * Defines how an activity launch turns a typed input into an Intent, and how its result code and
 * data become a typed output.
 */
package app.contract

import android.content.Context
import android.content.Intent

abstract class ActivityContract<I, O> {

    class SynchronousResult<T>(val value: T)

    abstract fun createIntent(context: Context, input: I): Intent

    open fun getSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        return null
    }

    abstract fun parseResult(resultCode: Int, intent: Intent?): O
}
