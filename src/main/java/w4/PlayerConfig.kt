package w4

/**
 * The player settings a list is played with; the lists of the device's folders play with the
 * default ones.
 */
enum class PlayerConfig {
    DEFAULT
}
