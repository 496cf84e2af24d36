package app.genres.di;

import app.common.TrackMapper;
import app.source2.GenreSource;
import app.source2.TrackSource;
import dagger.internal.Preconditions;
import genres.data.GenresApi;
import genres.data.GenresDataSource;
import genres.data.GenresPagedSource;

/**
 * The genres component, written in the style of Dagger's generated components: every binding of
 * GenresModule is unscoped, so each source is built anew from the whole chain.
 */
public final class DaggerGenresComponent extends GenresComponent {

    private final GenresModule genresModule;

    private final GenresDependencies genresDependencies;

    private DaggerGenresComponent(GenresModule genresModule, GenresDependencies genresDependencies) {
        this.genresModule = genresModule;
        this.genresDependencies = genresDependencies;
    }

    public static Builder builder() {
        return new Builder();
    }

    private GenresApi genresApi() {
        return Preconditions.checkNotNullFromProvides(
                genresModule.provideGenresApi(
                        Preconditions.checkNotNullFromComponent(genresDependencies.getRetrofit())));
    }

    private GenresDataSource genresDataSource() {
        TrackMapper trackMapper =
                Preconditions.checkNotNullFromComponent(genresDependencies.getTrackMapper());
        return Preconditions.checkNotNullFromProvides(
                genresModule.provideGenresDataSource(genresApi(), trackMapper));
    }

    private GenresPagedSource genresPagedSource() {
        return Preconditions.checkNotNullFromProvides(
                genresModule.provideGenresRepository(genresDataSource()));
    }

    @Override
    public TrackSource getTrackSource() {
        return Preconditions.checkNotNullFromProvides(
                genresModule.provideGenreDetailsUseCase(genresPagedSource()));
    }

    @Override
    public GenreSource getGenreSource() {
        return Preconditions.checkNotNullFromProvides(
                genresModule.provideGenresUseCase(genresPagedSource()));
    }

    public static final class Builder {

        private GenresModule genresModule;

        private GenresDependencies genresDependencies;

        private Builder() {
        }

        public Builder genresModule(GenresModule genresModule) {
            this.genresModule = Preconditions.checkNotNull(genresModule);
            return this;
        }

        public Builder genresDependencies(GenresDependencies genresDependencies) {
            this.genresDependencies = Preconditions.checkNotNull(genresDependencies);
            return this;
        }

        public DaggerGenresComponent build() {
            if (genresModule == null) {
                this.genresModule = new GenresModule();
            }
            Preconditions.checkBuilderRequirement(genresDependencies, GenresDependencies.class);
            return new DaggerGenresComponent(genresModule, genresDependencies);
        }
    }
}
