package app.di.factory;

import app.obrelio.di.Dependencies;
import app.obrelio.di.ObreLioComponent;
import musicset.source.MusicSetSourceProvider;

/**
 * The bindings of the music sets.
 */
public final class MediaModule2 {

    /**
     * The music-set sources, from a new music-set component over the given dependencies.
     */
    public MusicSetSourceProvider provideClient(Dependencies dependencies) {
        return ObreLioComponent.Companion.create(dependencies);
    }
}
