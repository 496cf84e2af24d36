package update

/**
 * Where the application is updated from: the link that an "update" button opens.
 */
data class UpdateSettings(val url: String)
