package config

/**
 * Where the ad rows go in a list: the first after [initialPosition] content rows, then one every
 * [interval] rows.
 */
interface AdConfig {
    fun initialPosition(): Int

    fun interval(): Int
}
