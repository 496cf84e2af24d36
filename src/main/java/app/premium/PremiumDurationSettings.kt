/*
 * Get and set a premium duration; ConfigPropertiesLevel writes it in milliseconds.
 */
package app.premium

interface PremiumDurationSettings {

    fun setPremiumDuration(duration: Long)

    fun getPremiumDuration(): Long

}
