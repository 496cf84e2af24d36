/*
 * Sets a given presenter on a dialog via its public setter.
 */
package app.playlist;

public final class DialogInjector {
    public static void injectPresenter(AddToPlaylistDialog instance, AddToPlaylistPresenter presenter) {
        instance.setPresenter(presenter);
    }
}
