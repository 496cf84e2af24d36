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

    /**
     * Where the music service's connection comes from (added for the daily playlist screen).
     */
    private var serviceProvider: w4.ServiceProvider? = null

    fun attach(serviceProvider: w4.ServiceProvider) {
        this.serviceProvider = serviceProvider
    }

    /**
     * The connection of the attached provider; the app's one when none is attached.
     */
    fun serviceClient(): music.MusicServiceConnection =
        (serviceProvider ?: w4.ServiceProvider).serviceClient()
}
