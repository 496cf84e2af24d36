package app.core

/**
 * Settings the server's remote config sets for the running process; they are not stored, and each
 * starts unset (zero or false) until the config is loaded.
 */
object AppConfig {
    @JvmField var rateDialog: Boolean = false
    @JvmField var useSmartBanner: Boolean = false
    @JvmField var checkCaptcha: Boolean = false
    @JvmField var playAudioAdInDownload: Boolean = false
    @JvmField var audioAdCount: Int = 0
    @JvmField var audioAdDelay: Int = 0
    @JvmField var audioAdTimeDelay: Int = 0
    @JvmField var audioAdTimePeriod: Int = 0
}
