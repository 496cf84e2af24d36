package g0

/**
 * One piece of news that a live value hands its observers, such as the music service's connection
 * being ready; [content] says what it is.
 */
class Event<out T>(val content: T)
