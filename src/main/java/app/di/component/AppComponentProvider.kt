package app.di.component

/**
 * Implemented by the application, so screens reach the application component through their context.
 */
interface AppComponentProvider {
    val appComponent: AppComponent

    fun getApplicationComponent(): AppComponent = appComponent

    fun appComponent(): AppComponent = appComponent

    fun applicationComponent(): AppComponent = appComponent

    fun provideApplicationComponent(): AppComponent = appComponent

    val component: AppComponent
        get() = appComponent

    /**
     * The application component, for the screens that call it as a function.
     */
    fun component(): AppComponent = appComponent
}
