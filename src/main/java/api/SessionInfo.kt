package api

import com.app.ui.fragments.PageList

/**
 * The paging session of a list screen: a new session starts with no page loaded and the last page
 * unknown.
 */
object SessionInfo {

    @JvmStatic
    fun reset(pageList: PageList) {
        pageList.reset()
    }
}
