/*
 * Combines two ConstraintRule<ConstraintRules> instances, a primary and a secondary, into one
 * ConstraintRule<Track> via CacheModule.provideConstraintRule. get reads both providers on each
 * call and passes the values through the static provideTrackList, where a null result triggers a
 * NullPointerException from Preconditions.
 */
package app.di.factory;

import constraints.ConstraintRule;
import net.solnoto.core.model.ConstraintRules;
import net.solnoto.core.model.Track;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackListFactory implements Factory<ConstraintRule<Track>> {
    private final CacheModule module;

    /**
     * Both providers have the same type, ConstraintRule<ConstraintRules>, so the compiler cannot
     * tell them apart. Primary must always be passed before secondary, or the two rules swap roles
     * without any error.
     */
    private final Provider<ConstraintRule<ConstraintRules>> primaryProvider;

    private final Provider<ConstraintRule<ConstraintRules>> secondaryProvider;

    public TrackListFactory(
            CacheModule module,
            Provider<ConstraintRule<ConstraintRules>> primaryProvider,
                    Provider<ConstraintRule<ConstraintRules>> secondaryProvider
    ) {
        this.module = module;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    public static TrackListFactory create(
            CacheModule module,
            Provider<ConstraintRule<ConstraintRules>> primaryProvider,
                             Provider<ConstraintRule<ConstraintRules>> secondaryProvider
    ) {
        return new TrackListFactory(module, primaryProvider, secondaryProvider);
    }

    public static ConstraintRule<Track> provideTrackList(
            CacheModule instance,
            ConstraintRule<ConstraintRules> primary,
                    ConstraintRule<ConstraintRules> secondary
    ) {
        return Preconditions.checkNotNullFromProvides(instance.provideConstraintRule(primary, secondary));
    }

    @Override
    public ConstraintRule<Track> get() {
        return provideTrackList(module, primaryProvider.get(), secondaryProvider.get());
    }
}
