package di

import android.content.Context

/**
 * Hands the screen's context to the objects a component makes.
 */
class ContextModule(private val context: Context?) {

    fun provideContext(): Context = requireNotNull(context) { "ContextModule needs an attached context" }
}
