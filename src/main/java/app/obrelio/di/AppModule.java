package app.obrelio.di;

import app.common.TrackMapper;
import app.musicset.repository.ObreLioRepository;
import app.musicset.repository.MusicSetDetailRepository;
import dagger.internal.Preconditions;
import music.set.data.ObreLioDataSource;
import music.set.data.ObreLioService;
import music.set.data.MusicSetDetailService;
import music.set.data.MusicSetDetailSource;
import musicset.source.MusicSetPagedSource;
import musicset.source.MusicSetUrlIdSource;
import retrofit2.Retrofit;

/**
 * The music sets component, written in the style of Dagger's generated components: every binding
 * of ObreLioModule is unscoped, so each source is built anew from the whole chain.
 */
public final class AppModule extends ObreLioComponent {

    private final ObreLioModule obreLioModule;

    private final Dependencies dependencies;

    private AppModule(ObreLioModule obreLioModule, Dependencies dependencies) {
        this.obreLioModule = obreLioModule;
        this.dependencies = dependencies;
    }

    public static Builder builder() {
        return new Builder();
    }

    private Retrofit retrofit() {
        return Preconditions.checkNotNullFromComponent(dependencies.getRetrofit());
    }

    private MusicSetDetailSource musicSetDetailSource() {
        MusicSetDetailService api = Preconditions.checkNotNullFromProvides(obreLioModule.provideMusicSetDetailApi(retrofit()));
        TrackMapper trackMapper = Preconditions.checkNotNullFromComponent(dependencies.getTrackMapper());
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideMusicSetDetailDataSource(api, trackMapper));
    }

    private MusicSetDetailRepository musicSetDetailRepository() {
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideMusicSetDetailRepository(musicSetDetailSource()));
    }

    private ObreLioDataSource obreLioDataSource() {
        ObreLioService api = Preconditions.checkNotNullFromProvides(obreLioModule.provideObreLioApi(retrofit()));
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideObreLioDataSource(api));
    }

    private ObreLioRepository obreLioRepository() {
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideObreLioRepository(obreLioDataSource()));
    }

    @Override
    public MusicSetPagedSource getMusicSetPagedSource() {
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideObreLioUseCase(obreLioRepository()));
    }

    @Override
    public MusicSetUrlIdSource getMusicSetUrlSource() {
        return Preconditions.checkNotNullFromProvides(obreLioModule.provideMusicSetDetailUseCase(musicSetDetailRepository()));
    }

    public static final class Builder {

        private ObreLioModule obreLioModule;

        private Dependencies dependencies;

        private Builder() {
        }

        public Builder obreLioModule(ObreLioModule obreLioModule) {
            this.obreLioModule = Preconditions.checkNotNull(obreLioModule);
            return this;
        }

        public Builder dependencies(Dependencies dependencies) {
            this.dependencies = Preconditions.checkNotNull(dependencies);
            return this;
        }

        public AppModule build() {
            if (obreLioModule == null) {
                this.obreLioModule = new ObreLioModule();
            }
            Preconditions.checkBuilderRequirement(dependencies, Dependencies.class);
            return new AppModule(obreLioModule, dependencies);
        }
    }
}
