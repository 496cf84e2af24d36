/*
 * Dagger component that builds genre sources from GenresModule bindings using objects from a
 * GenresDependencies instance; create wires the generated builder.
 */
package app.genres.di

import app.source2.SourceProvider
import dagger.Component

@Component(
    dependencies = [GenresDependencies::class],
    modules = [GenresModule::class]
)
abstract class GenresComponent : SourceProvider {

    companion object {
        fun create(dependencies: GenresDependencies): GenresComponent =
            DaggerGenresComponent.builder().genresDependencies(dependencies).build()
    }
}
