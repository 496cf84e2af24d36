package install

/**
 * How an app install was started.
 */
enum class InstallMode {
    /** The store's install overlay, opened on top of the calling app. */
    InlineInstall,
}
