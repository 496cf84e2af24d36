package app.di.component

import app.feature.BaseFeatureComponent

/**
 * The application-wide component; feature components are made from it.
 */
interface AppComponent {
    fun createFeatureComponent(): BaseFeatureComponent
}
