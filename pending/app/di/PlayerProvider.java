package app.di;

import app.track.click.DownloadTrackClickListener;
import app.track.click.PlayTrackClickListener;
import dorvelio.DorveLioPresenterContract;
import playlist3.DorveLioPaginationSource;
import queue.ChangePlayQueueUseCase;
import tw.e_2;
import tw.h_2;

/**
 * Named Player, but builds the daily playlist presenter from PresenterModule. Its inputs are the
 * pagination source, queue use case and play and download click listeners.
 */
public final class PlayerProvider implements e_2<DorveLioPresenterContract> {
    public static DorveLioPresenterContract providePlayer(PresenterModule instance, DorveLioPaginationSource paginationSource, ChangePlayQueueUseCase changePlayQueueUseCase, PlayTrackClickListener playTrackClickListener, DownloadTrackClickListener downloadTrackClickListener) {
        return h_2.f(instance.provideDorveLioPresenter(paginationSource, changePlayQueueUseCase, playTrackClickListener, downloadTrackClickListener));
    }
}
