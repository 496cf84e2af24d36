package reject

/**
 * Explains that the track plays only while the app is in the foreground.
 */
interface ForegroundStreamingNotifier {

    fun showForegroundStreamingExplanation()
}
