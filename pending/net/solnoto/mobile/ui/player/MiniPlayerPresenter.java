/*
 * Drives the mini player's download controls for one track. setTrack stores the track and, when a
 * view is attached, picks which control state the view shows. onDownloadClick and onCancelClick
 * start or cancel that track's download through DownloadService. The view and track fields are
 * read by every handler, and each handler returns early while either is null, so attachView and
 * setTrack must come first for clicks to have any effect.
 */
package net.solnoto.mobile.ui.player;

import com.app.App;
import com.app.Track;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.event.EventParams;
import com.app.backup.BackupTask;
import com.app.constraints.rejectsdialog.presentation.RejectDialogFragment;
import com.app.constraints.filters.CompositeFilter;
import com.app.services.DownloadController;
import com.app.services.downloader.service.DownloadService;
import net.solnoto.mobile.ui.host.FragmentHost;

public class MiniPlayerPresenter implements PlayerContract.Presenter {

    private final BackupTask backupManager;
    private final FragmentHost dialogShower;
    private final AnalyticsLogger analytics;
    private final CompositeFilter downloadConstraints;
    /**
     * Null until attachView and again after detachView; each handler checks it before touching the
     * view.
     */
    private PlayerContract.View2 view;
    /**
     * Last track passed to setTrack, kept even when no view is attached.
     */
    private Track track;

    public MiniPlayerPresenter(final CompositeFilter downloadConstraints,
                               final BackupTask backupManager,
                               final FragmentHost dialogShower,
                               final AnalyticsLogger analytics) {
        this.downloadConstraints = downloadConstraints;
        this.backupManager = backupManager;
        this.dialogShower = dialogShower;
        this.analytics = analytics;
    }

    @Override
    public void attachView(final PlayerContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void setTrack(final Track track) {
        this.track = track;

        // Returning after the assignment keeps the track for later calls while skipping only the
        // redraw.
        if (this.view == null) {
            return;
        }
        // A state not matched by any case leaves the view unchanged.
        switch (track.getDownloadState()) {
            case QUEUED_FOR_DOWNLOAD:
                this.view.showQueued();
                break;
            case READY:
                this.view.showReady();
                break;
            case FAILED_LAST_DOWNLOAD:
                // A failed download shows the same button as a fresh one, only with the
                // interrupted icon variant.
                updateDownloadButton(true);
                break;
            case NOT_STARTED:
                updateDownloadButton(false);
                break;
        }
    }

    private void updateDownloadButton(final boolean failed) {
        if (this.view == null || this.track == null) {
            return;
        }
        // Flag 2 in the track's constraint rules selects the download icon set; without it the
        // cache icon set is shown.
        final boolean isDownload = track.getConstraintRules().hasFlag(2);
        if (isDownload) {
            this.view.showDownloadState(failed);
        } else {
            this.view.showCacheState(failed);
        }
    }

    @Override
    public void onDownloadClick() {
        if (this.view == null || this.track == null) {
            return;
        }
        // A track that is already READY has nothing to download, so the click is not even logged.
        if (track.getDownloadState() == Track.DownloadState.READY) {
            return;
        }
        final EventParams params = new EventParams();
        params.putParam("track_name", track.getDisplayName());
        // Logged before the constraint check, so clicks that end in the reject dialog are counted
        // too.
        analytics.logEvent("click_download_track", params);
        // When the filters reject the track's rules, a RejectDialogFragment for this track is
        // shown instead and no download starts.
        if (!this.downloadConstraints.accepts(this.track.getConstraintRules())) {
            final RejectDialogFragment rejectDialog = new RejectDialogFragment();
            rejectDialog.setTrack(this.track);
            this.dialogShower.show(rejectDialog, "RejectDialogFragment");
            return;
        }
        DownloadService.downloadTrack(
                App.getInstance(),
                this.track,
                null,
                this.downloadConstraints.getFilters()
        );
        // The backup task runs only after a download was actually requested.
        this.backupManager.run();
    }

    @Override
    public void onCancelClick() {
        if (this.view == null || this.track == null) {
            return;
        }
        // Only a queued download can be cancelled; clicks in any other state are ignored.
        if (this.track.getDownloadState() != Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            return;
        }
        DownloadService.cancelTrackDownload(App.getInstance(), this.track);
        // Progress is reset to 0 and the state to NOT_STARTED by hand; the view is not redrawn
        // here and reflects this only on the next setTrack.
        this.track.setProgress(0);
        this.track.setDownloadState(Track.DownloadState.NOT_STARTED);
        DownloadController.getInstance().refresh();
    }
}
