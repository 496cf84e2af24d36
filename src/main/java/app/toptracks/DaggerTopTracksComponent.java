package app.toptracks;

import app.common.TrackMapper;
import dagger.internal.Preconditions;
import toptracksdata.TopTracksApi;
import toptracksdata.TopTracksDataSource;

/**
 * The top-tracks component, written in the style of Dagger's generated components: every binding
 * of TopTracksModule is unscoped, so each repository is built anew from the whole chain.
 */
public final class DaggerTopTracksComponent extends TopTracksComponent {

    private final TopTracksModule topTracksModule;

    private final TopTracksDependencies topTracksDependencies;

    private DaggerTopTracksComponent(TopTracksModule topTracksModule,
            TopTracksDependencies topTracksDependencies) {
        this.topTracksModule = topTracksModule;
        this.topTracksDependencies = topTracksDependencies;
    }

    public static Builder builder() {
        return new Builder();
    }

    private TopTracksApi topTracksApi() {
        return Preconditions.checkNotNullFromProvides(
                topTracksModule.provideSolnotoApi(
                        Preconditions.checkNotNullFromComponent(topTracksDependencies.getRetrofit())));
    }

    private TopTracksDataSource topTracksDataSource() {
        TrackMapper trackMapper =
                Preconditions.checkNotNullFromComponent(topTracksDependencies.getTrackMapper());
        return Preconditions.checkNotNullFromProvides(
                topTracksModule.provideTopTracksDataSource(topTracksApi(), trackMapper));
    }

    @Override
    public TopTracksRepository getTopTracksRepository() {
        return Preconditions.checkNotNullFromProvides(
                topTracksModule.provideTopTracksRepository(topTracksDataSource()));
    }

    public static final class Builder {

        private TopTracksModule topTracksModule;

        private TopTracksDependencies topTracksDependencies;

        private Builder() {
        }

        public Builder topTracksModule(TopTracksModule topTracksModule) {
            this.topTracksModule = Preconditions.checkNotNull(topTracksModule);
            return this;
        }

        public Builder topTracksDependencies(TopTracksDependencies topTracksDependencies) {
            this.topTracksDependencies = Preconditions.checkNotNull(topTracksDependencies);
            return this;
        }

        public DaggerTopTracksComponent build() {
            if (topTracksModule == null) {
                this.topTracksModule = new TopTracksModule();
            }
            Preconditions.checkBuilderRequirement(topTracksDependencies, TopTracksDependencies.class);
            return new DaggerTopTracksComponent(topTracksModule, topTracksDependencies);
        }
    }
}
