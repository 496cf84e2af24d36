package app.di;

import data.DailyPlaylistApi;
import data.DailyPlaylistDataSource;
import data.DailyPlaylistRepository;
import playlist3.DorveLioPaginationSource;
import dagger.internal.Preconditions;

/**
 * Component that builds the daily playlist pagination source from one module plus AppDependencies.
 */
public final class StreamComponent {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private DorveLioModule dorveLioModule;
        private AppDependencies appDependencies;

        /**
         * appDependencies is null unless setAppComponent ran; it goes to h_2.a with its class
         * before construction.
         */
        public AppComponent build() {
            if (dorveLioModule == null) {
                dorveLioModule = new DorveLioModule();
            }
            Preconditions.checkBuilderRequirement(appDependencies, AppDependencies.class);
            return new StreamComponentImpl(dorveLioModule, appDependencies);
        }

        /**
         * Despite the method name, this takes an AppDependencies, not a component.
         */
        public Builder setAppComponent(AppDependencies presenterDependencies) {
            appDependencies = Preconditions.checkNotNull(presenterDependencies);
            return this;
        }

        private Builder() {}
    }

    private static final class StreamComponentImpl extends AppComponent {
        private final StreamComponentImpl streamComponentImpl = this;
        private final DorveLioModule dorveLioModule;
        private final AppDependencies appDependencies;

        StreamComponentImpl(DorveLioModule dorveLioModule, AppDependencies appDependencies) {
            this.dorveLioModule = dorveLioModule;
            this.appDependencies = appDependencies;
        }

        /**
         * Chain: API, remote data source, repository, cached repository, pagination source. Each
         * call rebuilds the whole chain.
         */
        @Override
        public DorveLioPaginationSource getPaginationSource() {
            return ClientProvider.provideClient(dorveLioModule, Preconditions.checkNotNullFromComponent(appDependencies.getConstraintSettings()),
                    cachedDorveLioRepository());
        }

        DailyPlaylistDataSource dorveLioDataSource() {
            return ConnectionProvider.provideConnection(dorveLioModule, dorveLioApi(),
                    Preconditions.checkNotNullFromComponent(appDependencies.getGlobalIdProvider()));
        }

        DailyPlaylistApi dorveLioApi() {
            return ReaderProvider.provideReader(dorveLioModule, Preconditions.checkNotNullFromComponent(appDependencies.getRetrofit()));
        }

        /**
         * Wraps the plain repository with time, network state and context.
         */
        DailyPlaylistRepository cachedDorveLioRepository() {
            return SessionProvider.provideSession(dorveLioModule, dorveLioRepository(),
                    Preconditions.checkNotNullFromComponent(appDependencies.getTimeRepository()), Preconditions.checkNotNullFromComponent(appDependencies.getNetworkConnectionRepository()),
                    Preconditions.checkNotNullFromComponent(appDependencies.getContext()));
        }

        DailyPlaylistRepository dorveLioRepository() {
            return CacheProvider.provideCache(dorveLioModule, dorveLioDataSource());
        }
    }
}
