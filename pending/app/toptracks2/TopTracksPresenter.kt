/*
 * Declares a presenter contract that attaches to a fragment, with its factory.
 */
package app.toptracks2

import com.app.ui.top.ContentTopFragment as TopTracksFragment

interface TopTracksPresenter {

    fun attachFragment(fragment: TopTracksFragment)

    interface PresenterFactory {
        fun create(): TopTracksPresenter
    }
}
