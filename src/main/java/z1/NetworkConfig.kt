package z1

/**
 * Settings of the app's own HTTP requests.
 */
object NetworkConfig {

    /**
     * The user agent the media requests send: the platform's HTTP agent.
     */
    @JvmField
    val USER_AGENT: String = System.getProperty("http.agent").orEmpty()
}
