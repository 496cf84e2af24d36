package app.di

import playlist3.DorveLioSourceProvider

abstract class AppComponent : DorveLioSourceProvider {
    companion object Factory {
        /**
         * Builds the graph from AppDependencies; ComponentHolder keeps the first result it gets.
         */
        fun create(dependencies: AppDependencies): AppComponent {
            return StreamComponent.builder().setAppComponent(dependencies).build()
        }
    }
}
