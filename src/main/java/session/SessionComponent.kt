package session

import app.di.component.AppComponent
import com.app.App
import com.app.my_music.playlist_page.presentation.view.PlaylistFragment

/**
 * Made by the application component on a page's [SessionInfo]; gives the playlist page its search
 * presenter and track constraint helper.
 */
interface SessionComponent {
    fun inject(fragment: PlaylistFragment)
}

/**
 * The application component, under the name the playlist page asks the application for it by.
 */
fun App.getComponent(): AppComponent = appComponent
