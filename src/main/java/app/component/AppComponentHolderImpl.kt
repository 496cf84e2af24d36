/*
 * Builds the feature component lazily from the app component, which must be assigned first, keeps
 * that one instance, and drops it on clear.
 */
package app.component

import app.di.component.AppComponent
import app.feature.BaseFeatureComponent

class AppComponentHolderImpl : AppComponentHolder {

    /**
     * Reading this before it is assigned throws.
     */
    override lateinit var appComponent: AppComponent
    private var featureComponent: BaseFeatureComponent? = null

    override fun getFeatureComponent(): BaseFeatureComponent {
        return featureComponent
            ?: appComponent.createFeatureComponent().also { featureComponent = it }
    }

    /**
     * The next getFeatureComponent call then builds a fresh component.
     */
    override fun clearFeatureComponent() {
        featureComponent = null
    }
}
