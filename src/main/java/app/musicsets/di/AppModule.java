package app.musicsets.di;

import app.common.TrackMapper;
import app.musicset.repository.MusicSetsRepository;
import app.musicset.repository.MusicSetDetailRepository;
import dagger.internal.Preconditions;
import music.set.data.MusicSetsDataSource;
import music.set.data.MusicSetsService;
import music.set.data.MusicSetDetailService;
import music.set.data.MusicSetDetailSource;
import musicset.source.MusicSetPagedSource;
import musicset.source.MusicSetUrlIdSource;
import retrofit2.Retrofit;

/**
 * The music sets component, written in the style of Dagger's generated components: every binding
 * of MusicSetsModule is unscoped, so each source is built anew from the whole chain.
 */
public final class AppModule extends MusicSetsComponent {

    private final MusicSetsModule musicSetsModule;

    private final Dependencies dependencies;

    private AppModule(MusicSetsModule musicSetsModule, Dependencies dependencies) {
        this.musicSetsModule = musicSetsModule;
        this.dependencies = dependencies;
    }

    public static Builder builder() {
        return new Builder();
    }

    private Retrofit retrofit() {
        return Preconditions.checkNotNullFromComponent(dependencies.getRetrofit());
    }

    private MusicSetDetailSource musicSetDetailSource() {
        MusicSetDetailService api = Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetDetailApi(retrofit()));
        TrackMapper trackMapper = Preconditions.checkNotNullFromComponent(dependencies.getTrackMapper());
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetDetailDataSource(api, trackMapper));
    }

    private MusicSetDetailRepository musicSetDetailRepository() {
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetDetailRepository(musicSetDetailSource()));
    }

    private MusicSetsDataSource musicSetsDataSource() {
        MusicSetsService api = Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetsApi(retrofit()));
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetsDataSource(api));
    }

    private MusicSetsRepository musicSetsRepository() {
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetsRepository(musicSetsDataSource()));
    }

    @Override
    public MusicSetPagedSource getMusicSetPagedSource() {
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetsUseCase(musicSetsRepository()));
    }

    @Override
    public MusicSetUrlIdSource getMusicSetUrlSource() {
        return Preconditions.checkNotNullFromProvides(musicSetsModule.provideMusicSetDetailUseCase(musicSetDetailRepository()));
    }

    public static final class Builder {

        private MusicSetsModule musicSetsModule;

        private Dependencies dependencies;

        private Builder() {
        }

        public Builder musicSetsModule(MusicSetsModule musicSetsModule) {
            this.musicSetsModule = Preconditions.checkNotNull(musicSetsModule);
            return this;
        }

        public Builder dependencies(Dependencies dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public AppModule build() {
            if (musicSetsModule == null) {
                this.musicSetsModule = new MusicSetsModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, Dependencies.class);
            return new AppModule(musicSetsModule, dependencies);
        }
    }
}
