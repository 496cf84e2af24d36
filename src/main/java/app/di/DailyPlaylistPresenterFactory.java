package app.di;

import app.track.click.DownloadTrackClickListener;
import app.track.click.PlayTrackClickListener;
import dailyplaylist.DailyPlaylistPresenterContract;
import playlist3.DailyPlaylistPaginationSource;
import playqueue.ChangePlayQueueUseCase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the daily playlist presenter from PresenterModule. Its inputs are the
 * pagination source, queue use case and play and download click listeners.
 */
public final class DailyPlaylistPresenterFactory {
    public static DailyPlaylistPresenterContract provideDailyPlaylistPresenter(PresenterModule instance, DailyPlaylistPaginationSource paginationSource, ChangePlayQueueUseCase changePlayQueueUseCase, PlayTrackClickListener playTrackClickListener, DownloadTrackClickListener downloadTrackClickListener) {
        return Preconditions.checkNotNullFromProvides(instance.provideDailyPlaylistPresenter(paginationSource, changePlayQueueUseCase, playTrackClickListener, downloadTrackClickListener));
    }
}
