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
}
