package connectivity

/**
 * Provides a companion entry point, setUserProperty, taking a property name and a value.
 */
class UserProperties {
    companion object {
        fun setUserProperty(userPropertyName: String, propertyValue: String) {
        }
    }
}
