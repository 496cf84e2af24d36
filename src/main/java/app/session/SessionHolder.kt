package app.session

object SessionHolder {
    /**
     * Created once, on first access to the object, and the same id is returned for the rest of the
     * process.
     */
    private val sessionId: String = UuidProvider.generateUuid()

    fun getSessionId(): String {
        return sessionId
    }
}
