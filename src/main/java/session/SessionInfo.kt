package session

import android.content.Context

/**
 * The session of a playlist page: the context its component hands the page's search presenter and
 * track helper from.
 */
class SessionInfo(val context: Context)
