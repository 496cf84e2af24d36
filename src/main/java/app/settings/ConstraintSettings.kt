package app.settings

/**
 * The user's constraint settings.
 */
interface ConstraintSettings {

    /**
     * True when no track constraints apply to the user, so restricted tracks are allowed too.
     */
    fun isUnrestricted(): Boolean
}
