/*
 * Assembles the daily playlist chain by hand through the static factories. Retrofit becomes the
 * API, and the API plus the global id provider becomes the remote data source, which becomes the
 * plain repository. That repository is combined with the time keeper, network repository and
 * context into the cached repository, and the pagination source is built from it with constraint
 * settings. Every outer dependency comes from AppDependencies and is null-checked on each read.
 * Nothing is stored, so every getPaginationSource call rebuilds the whole chain.
 */
package app.di;

import data.DailyPlaylistApi;
import data.DailyPlaylistDataSource;
import data.DailyPlaylistRepository;
import playlist3.DailyPlaylistPaginationSource;
import dagger.internal.Preconditions;

public final class StreamComponent {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the module and the outer dependencies; only the dependencies are required.
     */
    public static final class Builder {
        private DailyPlaylistModule dailyPlaylistModule;
        private AppDependencies appDependencies;

        /**
         * appDependencies is null unless setAppComponent ran; it goes to Preconditions.checkBuilderRequirement with its class
         * before construction.
         */
        public AppComponent build() {
            // An unset module is replaced by a new default DailyPlaylistModule instead of failing.
            if (dailyPlaylistModule == null) {
                dailyPlaylistModule = new DailyPlaylistModule();
            }
            Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
            return new StreamComponentImpl(dailyPlaylistModule, appDependencies);
        }

        public Builder setAppComponent(AppDependencies presenterDependencies) {
            // A null argument is rejected here, at the call, rather than later in build.
            appDependencies = Preconditions.checkNotNull(presenterDependencies);
            return this;
        }

        private Builder() {}
    }

    /**
     * The object build returns; its state is only the two final references set in the constructor.
     */
    private static final class StreamComponentImpl extends AppComponent {
        private final StreamComponentImpl streamComponentImpl = this;
        private final DailyPlaylistModule dailyPlaylistModule;
        private final AppDependencies appDependencies;

        StreamComponentImpl(DailyPlaylistModule dailyPlaylistModule, AppDependencies appDependencies) {
            this.dailyPlaylistModule = dailyPlaylistModule;
            this.appDependencies = appDependencies;
        }

        @Override
        public DailyPlaylistPaginationSource getPaginationSource() {
            // Each call goes through cachedDailyPlaylistRepository, so a new repository chain is
            // requested from the module every time.
            return DailyPlaylistPaginationSourceFactory.provideGetDailyPlaylistUseCase(dailyPlaylistModule, Preconditions.checkNotNullFromComponent(appDependencies.getConstraintSettings()),
                    cachedDailyPlaylistRepository());
        }

        DailyPlaylistDataSource dailyPlaylistDataSource() {
            return DailyPlaylistDataSourceFactory.provideDailyPlaylistRemoteDataSource(dailyPlaylistModule, dailyPlaylistApi(),
                    Preconditions.checkNotNullFromComponent(appDependencies.getGlobalIdProvider()));
        }

        DailyPlaylistApi dailyPlaylistApi() {
            return DailyPlaylistApiFactory.provideDailyPlaylistApi(dailyPlaylistModule, Preconditions.checkNotNullFromComponent(appDependencies.getRetrofit()));
        }

        DailyPlaylistRepository cachedDailyPlaylistRepository() {
            return CachedDailyPlaylistRepositoryFactory.provideCachedDailyPlaylistRepository(dailyPlaylistModule, dailyPlaylistRepository(),
                    Preconditions.checkNotNullFromComponent(appDependencies.getTimeRepository()), Preconditions.checkNotNullFromComponent(appDependencies.getNetworkConnectionRepository()),
                    Preconditions.checkNotNullFromComponent(appDependencies.getContext()));
        }

        DailyPlaylistRepository dailyPlaylistRepository() {
            return DailyPlaylistRepositoryFactory.provideDailyPlaylistRepository(dailyPlaylistModule, dailyPlaylistDataSource());
        }
    }
}
