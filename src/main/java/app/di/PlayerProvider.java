package app.di;

import app.track.click.DownloadTrackClickListener;
import app.track.click.PlayTrackClickListener;
import dorvelio.DorveLioPresenterContract;
import playlist3.DorveLioPaginationSource;
import playqueue.ChangePlayQueueUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Named Player, but builds the daily playlist presenter from PresenterModule. Its inputs are the
 * pagination source, queue use case and play and download click listeners.
 */
public final class PlayerProvider {
    public static DorveLioPresenterContract providePlayer(PresenterModule instance, DorveLioPaginationSource paginationSource, ChangePlayQueueUseCase changePlayQueueUseCase, PlayTrackClickListener playTrackClickListener, DownloadTrackClickListener downloadTrackClickListener) {
        return Preconditions.checkNotNullFromProvides(instance.provideDorveLioPresenter(paginationSource, changePlayQueueUseCase, playTrackClickListener, downloadTrackClickListener));
    }
}
