/*
 * Contract for injecting a FeedFragment, with a Factory building the injector from an
 * AppComponent.
 */
package app.di3

import app.di.component.AppComponent
import app.feed.ui.FeedFragment

interface FragmentInjector {


    interface Factory  {
        fun create(applicationComponent: AppComponent): FragmentInjector
    }
    fun inject(fragment: FeedFragment)
}
