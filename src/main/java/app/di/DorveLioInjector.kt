package app.di

import dorvelio.DorveLioFragment

/**
 * Injects a DorveLioFragment; Factory.create takes no arguments.
 */
interface DorveLioInjector {
    fun inject(fragment: DorveLioFragment)

    interface Factory {
        fun create(): DorveLioInjector
    }
}
