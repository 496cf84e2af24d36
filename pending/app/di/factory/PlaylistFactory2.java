/*
 * Adapts CacheModule's seven-argument helper builder to Dagger's Factory. The constructor, or the
 * static create that forwards to it, stores the module and seven providers; get() resolves them,
 * and providePlaylist passes the values on and null-checks the module's result.
 */
package app.di.factory;

import app.playback2.TrackAvailabilityRule;
import constraints.ConstraintRule;
import constraints.TrackConstraintHelper;
import constraints.TrackItemMapper;
import constraints.TrackLimiter;
import constraints.TrackSorter;
import constraints.TrackSource;
import constraints.TrackValidator;
import net.solnoto.core.model.Track;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TrackConstraintHelper, which CacheModule builds from seven collaborators. Several
 * are types produced by other factories here: TrackSource by QueueFactory2, ConstraintRule<Track>
 * by TrackListFactory and TrackValidator by FilterFactory.
 */
public final class PlaylistFactory2 implements Factory<TrackConstraintHelper> {
    /**
     * Shared across calls, so the same module instance receives every provideTrackConstraintHelper
     * request.
     */
    private final CacheModule module;

    private final Provider<TrackSource> trackSourceProvider;

    private final Provider<ConstraintRule<Track>> constraintRuleProvider;

    /**
     * TrackAvailabilityRule comes from app.playback2, while the other collaborator types come from
     * constraints.
     */
    private final Provider<TrackAvailabilityRule> trackAvailabilityRuleProvider;

    private final Provider<TrackSorter> trackSorterProvider;

    private final Provider<TrackLimiter> trackLimiterProvider;

    private final Provider<TrackItemMapper> trackItemMapperProvider;

    /**
     * rulesProvider yields the TrackValidator, which reaches the module as its last argument under
     * the name privacyPolicyRule.
     */
    private final Provider<TrackValidator> rulesProvider;

    /**
     * Because generic types are invariant and all seven provided types differ, passing one of
     * these providers in another's slot does not compile.
     */
    public PlaylistFactory2(
            CacheModule module,
            Provider<TrackSource> trackSourceProvider,
                    Provider<ConstraintRule<Track>> constraintRuleProvider,
                    Provider<TrackAvailabilityRule> trackAvailabilityRuleProvider,
            Provider<TrackSorter> trackSorterProvider,
            Provider<TrackLimiter> trackLimiterProvider,
            Provider<TrackItemMapper> trackItemMapperProvider,
            Provider<TrackValidator> rulesProvider
    ) {
        this.module = module;
        this.trackSourceProvider = trackSourceProvider;
        this.constraintRuleProvider = constraintRuleProvider;
        this.trackAvailabilityRuleProvider = trackAvailabilityRuleProvider;
        this.trackSorterProvider = trackSorterProvider;
        this.trackLimiterProvider = trackLimiterProvider;
        this.trackItemMapperProvider = trackItemMapperProvider;
        // rulesProvider is stored last, matching its last position in every parameter list and
        // call in this class.
        this.rulesProvider = rulesProvider;
    }

    /**
     * Only forwards to the constructor and resolves nothing, so no collaborator is built until
     * get() runs.
     */
    public static PlaylistFactory2 create(
            CacheModule module,
            Provider<TrackSource> trackSourceProvider,
                             Provider<ConstraintRule<Track>> constraintRuleProvider,
                             Provider<TrackAvailabilityRule> trackAvailabilityRuleProvider,
            Provider<TrackSorter> trackSorterProvider,
            Provider<TrackLimiter> trackLimiterProvider,
            Provider<TrackItemMapper> trackItemMapperProvider,
            Provider<TrackValidator> rulesProvider
    ) {
        return new PlaylistFactory2(
                module,
                trackSourceProvider,
                constraintRuleProvider,
                trackAvailabilityRuleProvider,
                trackSorterProvider,
                trackLimiterProvider,
                trackItemMapperProvider,
                rulesProvider
        );
    }

    /**
     * Argument order must match provideTrackConstraintHelper exactly. The validator goes last.
     */
    public static TrackConstraintHelper providePlaylist(
            CacheModule instance,
            TrackSource trackSource,
            ConstraintRule<Track> constraintRule,
            TrackAvailabilityRule trackAvailabilityRule,
            TrackSorter trackSorter,
            TrackLimiter trackLimiter,
            TrackItemMapper trackItemMapper,
            TrackValidator privacyPolicyRule
    ) {
        // If the module returns null, checkNotNullFromProvides throws NullPointerException instead
        // of letting a null helper reach SyncFactory, which takes a TrackConstraintHelper as its
        // first argument.
        return Preconditions.checkNotNullFromProvides(
                instance.provideTrackConstraintHelper(
                        trackSource,
                        constraintRule,
                        trackAvailabilityRule,
                        trackSorter,
                        trackLimiter,
                        trackItemMapper,
                        privacyPolicyRule
                )
        );
    }

    /**
     * A provider that throws stops get() before the module is called, and the providers after it
     * in the list are then not resolved.
     */
    @Override
    public TrackConstraintHelper get() {
        // All seven providers are resolved on every call in this order. No helper is kept here, so
        // each call asks the module again.
        return providePlaylist(
                module,
                trackSourceProvider.get(),
                constraintRuleProvider.get(),
                trackAvailabilityRuleProvider.get(),
                trackSorterProvider.get(),
                trackLimiterProvider.get(),
                trackItemMapperProvider.get(),
                rulesProvider.get()
        );
    }
}
