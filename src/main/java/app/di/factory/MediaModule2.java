package app.di.factory;

import app.musicsets.di.Dependencies;
import app.musicsets.di.MusicSetsComponent;
import musicset.source.MusicSetSourceProvider;

/**
 * The bindings of the music sets.
 */
public final class MediaModule2 {

    /**
     * The music-set sources, from a new music-set component over the given dependencies.
     */
    public MusicSetSourceProvider provideClient(Dependencies dependencies) {
        return MusicSetsComponent.Companion.create(dependencies);
    }
}
