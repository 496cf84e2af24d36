/*
 * Injector contract for SearchFragment, built through the create method of its nested Factory.
 */
package app.search.di

import app.search3.SearchFragment

interface FragmentInjector {

    fun inject(fragment: SearchFragment)

    interface Factory {

        fun create(): FragmentInjector
    }
}
