/*
 * Abstract app component that provides daily playlists; Factory.create builds it through
 * StreamComponent's builder from supplied dependencies.
 */
package app.di

import playlist3.DailyPlaylistSourceProvider

abstract class AppComponent : DailyPlaylistSourceProvider {
    companion object Factory {
        fun create(dependencies: AppDependencies): AppComponent {
            return StreamComponent.builder().setAppComponent(dependencies).build()
        }
    }
}
