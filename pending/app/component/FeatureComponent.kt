/*
 * Extends the injector with a nested factory whose create builds one.
 */
package app.component

interface FeatureComponent : FeatureInjector {

    interface Factory {
        fun create(): FeatureComponent
    }
}
