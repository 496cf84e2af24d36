package com.app.player

/**
 * What a playing screen is told to do about its sound: audio-focus changes and the headphones
 * being pulled out arrive as these, through [AudioFocusMapper].
 */
sealed class Event

/** Focus came back: play at full volume again. */
object FocusGainEvent : Event()

/** Focus is lost for a while: pause. */
object FocusLossEvent : Event()

/** Another app may keep playing quietly beside this one: lower the volume. */
object DuckEvent : Event()

/** The output is about to become noisy (headphones unplugged): pause. */
object PauseEvent : Event()

/** Focus was granted on request: sound on, and the mute control is no longer needed. */
object HideEvent : Event()

/** Focus is lost for good: stop. */
object StopEvent : Event()

/** The player is to be released. */
object ReleaseEvent : Event()

/** The screen is going away. */
object DestroyEvent : Event()
