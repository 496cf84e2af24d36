package di

import app.musicsets.ui.MusicSetsContract
import app.musicsets.ui.MusicSetsPresenter
import musicset.source.MusicSetPagedSource

class MusicSetsModule {

    /**
     * Callers see only the MusicSetsContract interface, backed by a presenter over the given paged
     * source.
     */
    fun provideMusicSetsContract(getMusicSetsUseCase: MusicSetPagedSource) : MusicSetsContract {
        return MusicSetsPresenter(getMusicSetsUseCase)
    }
}
