package app.analytics.session

/**
 * Интерфейс трекера времени, проведенного пользователем на экране.
 */
interface ScreenSessionTracker {
    /**
     * @param screen строковой идентификатор экрана
     * @param durationMs фактическое время, проведённое на экране
     * @param screenId опциональный параметр для составления составного ключа
     */
    fun sendTrackScreenSessionEvent(
        screen: String,
        durationMs: Long,
        screenId: String? = null
    )

    /**
     * Reports the time a screen session lasted, as ObserverHelper measures it.
     */
    fun trackScreenSession(screenType: String, secondsSpent: Long, screenId: String? = null) {
        sendTrackScreenSessionEvent(screenType, secondsSpent, screenId)
    }
}
