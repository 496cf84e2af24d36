package app.feature

/**
 * Keeps one feature component until it is cleared.
 */
interface FeatureComponentHolder {
    fun getFeatureComponent(): BaseFeatureComponent

    fun clearFeatureComponent()
}
