/*
 * Static helpers that assign four collaborators, the track adapter dependencies, the presenter,
 * the screen session tracker and the list dependencies, directly into fields of a MyMusicFragment.
 * Each call overwrites exactly one field, so callers choose which ones to set and in what order.
 */
package app.inject;

import app.adapters.TrackArrayAdapterDependencies;
import app.analytics.session.ScreenSessionTracker;
import app.ui.tracklist.ListDependencies;
import app.tracklist.TrackListPresenter;

public final class DependencyInjector {

    public static void injectTrackArrayAdapterDependencies(MyMusicFragment fragment, TrackArrayAdapterDependencies deps) {
        fragment.trackArrayAdapterDependencies = deps;
    }

    public static void injectPresenter(MyMusicFragment fragment, TrackListPresenter p) {
        fragment.presenter = p;
    }

    public static void injectMyTrackerManager(MyMusicFragment fragment, ScreenSessionTracker t) {
        fragment.myTrackerManager = t;
    }

    public static void injectListDependencies(MyMusicFragment fragment, ListDependencies deps) {
        fragment.listDependencies = deps;
    }
}
