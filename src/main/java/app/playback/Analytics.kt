package app.playback

import com.app.App
import playback.PlaybackMonitorInstance

/**
 * The playback context that track events report: who started the current action and from which
 * place of the app the tracks were reached. Callers set both before they send an event.
 */
object Analytics {

    private var initiator: PlaybackInitiator = PlaybackInitiator.APPLICATION

    /**
     * The app opens on the main screen, so that is the place until another one is opened.
     */
    var source: PlayerState = OnlineFresh

    /**
     * PlaybackInitiator is internal, so these two are too; PublishedApi keeps their plain names
     * (getInitiator, setInitiator) for Java callers.
     */
    @PublishedApi
    internal fun setInitiator(initiator: PlaybackInitiator) {
        this.initiator = initiator
    }

    @PublishedApi
    internal fun getInitiator(): PlaybackInitiator = initiator

    /**
     * The monitor of the playback whose events are sent.
     */
    val playbackMonitorInstance: PlaybackMonitorInstance = playback.PlaybackMonitorInstance

    /** The same place as [source], for callers that ask for it by call. */
    fun source(): PlayerState = source

    /** The same place as [source]: the place that the track played or downloaded now is reached from. */
    fun getTrackPlace(): PlayerState = source

    /** Makes [place] the place that the following track events report. */
    fun report(place: PlayerState) {
        source = place
    }

    /**
     * Makes [place] the place that the next track events report, e.g. the feed element whose track
     * the user is about to play.
     */
    fun track(place: PlayerState) {
        source = place
    }

    /** This object, for callers that reach it through an instance. */
    fun getInstance(): Analytics = this

    /**
     * Sends a submitted search query to the app's event log.
     */
    fun logSearch(query: String) {
        App.getInstance().analyticsLogger.logEvent("search", "Analytics", mapOf("query" to query))
    }

    /**
     * Makes [event] the place that the following track events report, e.g. the search screen
     * when it is shown, or the feed element whose track the user plays.
     */
    fun logEvent(event: PlayerState) {
        source = event
    }

    /**
     * Makes [place] the place that the following track events report, e.g. the music set whose
     * screen is shown.
     */
    fun send(place: PlayerState) {
        source = place
    }

    /** The same as [send]. */
    fun record(place: PlayerState) {
        source = place
    }

    /**
     * Records [initiator] as the one who started the following playback action, for example the
     * home-screen widget or the media notification.
     */
    internal fun trackInitiator(initiator: PlaybackInitiator) {
        setInitiator(initiator)
    }

    /** The place that the following track events report, the same as [source]. */
    fun get(): PlayerState = source
    /** The place that a download started now reports: the same as [source]. */
    fun downloadSource(): PlayerState = source

    /**
     * The same monitor as [playbackMonitorInstance], under the name the folder page reads it by.
     */
    @Suppress("PropertyName")
    val PlaybackMonitorInstance: PlaybackMonitorInstance
        @JvmName("getPlaybackMonitor") get() = playbackMonitorInstance
}
