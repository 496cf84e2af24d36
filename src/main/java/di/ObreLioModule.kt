package di

import app.obrelio.ui.ObreLioContract
import app.obrelio.ui.ObreLioPresenter
import musicset.source.MusicSetPagedSource

class ObreLioModule {

    /**
     * Callers see only the ObreLioContract interface, backed by a presenter over the given paged
     * source.
     */
    fun provideObreLioContract(getObreLioUseCase: MusicSetPagedSource) : ObreLioContract {
        return ObreLioPresenter(getObreLioUseCase)
    }
}
