package app.di.factory;

import constraints.ConstraintRule;
import net.solnoto.core.model.ConstraintRules;
import net.solnoto.core.model.Track;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the ConstraintRule<Track> that CacheModule composes from two
 * ConstraintRule<ConstraintRules> instances.
 */
public final class TrackListFactory implements e_2<ConstraintRule<Track>> {
    private final CacheModule module;

    private final i_2<ConstraintRule<ConstraintRules>> primaryProvider;

    private final i_2<ConstraintRule<ConstraintRules>> secondaryProvider;

    public TrackListFactory(
            CacheModule module,
            i_2<ConstraintRule<ConstraintRules>> primaryProvider,
                    i_2<ConstraintRule<ConstraintRules>> secondaryProvider
    ) {
        this.module = module;
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    public static TrackListFactory create(
            CacheModule module,
            i_2<ConstraintRule<ConstraintRules>> primaryProvider,
                             i_2<ConstraintRule<ConstraintRules>> secondaryProvider
    ) {
        return new TrackListFactory(module, primaryProvider, secondaryProvider);
    }

    /**
     * primary and secondary have the same type, so swapping them anywhere in this class still
     * compiles. Keep primary first to match provideConstraintRule.
     */
    public static ConstraintRule<Track> provideTrackList(
            CacheModule instance,
            ConstraintRule<ConstraintRules> primary,
                    ConstraintRule<ConstraintRules> secondary
    ) {
        return h_2.f(instance.provideConstraintRule(primary, secondary));
    }

    @Override
    public ConstraintRule<Track> get() {
        // Primary must stay first here as well.
        return provideTrackList(module, primaryProvider.get(), secondaryProvider.get());
    }
}
