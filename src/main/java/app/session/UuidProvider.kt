package app.session

import java.util.UUID

object UuidProvider {
    /**
     * Генерирует новый UUID.
     *
     * @return строка со сгенерированным UUID.
     * @see [UUID.randomUUID]
     */
    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Получает текущий идентификатор сессии.
     *
     * @return строка с текущим идентификатором сессии.
     * @see [SessionHolder.getSessionId]
     */
    fun getSessionId(): String {
        // Returns the held session ID rather than a fresh UUID, so every call gives the same
        // value.
        return SessionHolder.getSessionId()
    }
}
