/*
 * Lets a host receive, or clear with null, a tab reselect listener.
 */
package app.adapters

import app.ui.tracklist.TabSelectionListener

interface ListenerHost {
    fun setSearchListener(listener: TabSelectionListener.TabReselectListener?)
}
