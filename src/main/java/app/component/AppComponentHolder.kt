/*
 * Pairs a settable app component with feature-component access and clearing.
 */
package app.component

import app.di.component.AppComponent
import app.feature.FeatureComponentHolder

interface AppComponentHolder : FeatureComponentHolder {
    var appComponent: AppComponent
}
