/*
 * Component contract exposing the screen session tracker and the tracker initializer.
 */
package app.personinfo.di

import app.analytics.session.ScreenSessionTracker
import analytics.TrackerInitializer

interface PersonInfoComponent {

    fun getLocalDataSource(): ScreenSessionTracker

    fun getRemoteDataSource(): TrackerInitializer
}
