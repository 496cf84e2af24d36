/*
 * Factory-made injector that TrackMenuPopup applies to itself during construction.
 */
package app.track

interface TrackMenuInjector {
    fun inject(trackMenuPopup: TrackMenuPopup)

    interface Creator {
        fun create(): TrackMenuInjector
    }
}
