package playback

/**
 * Watches the playback for the track events; it reports only while [isEnabled], which the player
 * screen turns on while it is in front.
 */
object PlaybackMonitorInstance {
    var isEnabled: Boolean = false

    /**
     * The list the tracks now played were started from; the screens set it when they come to
     * front or start playing.
     */
    var currentContext: Any? = null
        private set

    fun setPlaybackContext(context: Any) {
        currentContext = context
    }

    /** The same as [setPlaybackContext]. */
    fun changeContext(context: Any) {
        setPlaybackContext(context)
    }

    // Folder page (wave 9):

    /**
     * The player settings of the list now played.
     */
    var playerConfig: w4.PlayerConfig = w4.PlayerConfig.DEFAULT
        private set

    fun setConfig(config: w4.PlayerConfig) {
        playerConfig = config
    }

    /**
     * The client of the music service that the played tracks are queued on: the application's
     * connection to the service.
     */
    val serviceClient: music.MusicServiceConnection
        get() = com.app.App.getInstance().appModule().itemMapper() as music.MusicServiceConnection

    /** The same connection as [serviceClient], for callers that ask for it by call. */
    fun serviceClient(): music.MusicServiceConnection = serviceClient

    /**
     * The provider of the music service's connection that the daily playlist screen attaches
     * (added for it).
     */
    private var serviceProvider: w4.ServiceProvider? = null

    fun attach(serviceProvider: w4.ServiceProvider) {
        this.serviceProvider = serviceProvider
    }
}
