package app.feature

/**
 * A component made for one feature from the application component.
 */
interface BaseFeatureComponent
