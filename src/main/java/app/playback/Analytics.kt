package app.playback

/**
 * The playback context that track events report: who started the current action and from which
 * place of the app the tracks were reached. Callers set both before they send an event.
 */
object Analytics {

    /**
     * PlaybackInitiator is internal, so this property is too; PublishedApi keeps its accessors'
     * plain names (getInitiator, setInitiator) for Java callers.
     */
    @PublishedApi
    internal var initiator: PlaybackInitiator = PlaybackInitiator.APPLICATION

    /**
     * The app opens on the main screen, so that is the place until another one is opened.
     */
    var source: PlayerState = MainScreen
}
