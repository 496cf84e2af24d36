package app.di.factory;

import android.content.Context;

import app.domain.interactors.BillingStatusChecker;
import app.track.click.DownloadTrackClickListener;
import constraints.TrackConstraintHelper;
import db.BackupManager2;
import net.solnoto.core.model.Track;
import store.TrackStore;
import tw.e_2;
import tw.h_2;
import tw.i_2;
import ui.contracts.Refreshable;

/**
 * Supplies the DownloadTrackClickListener through ServiceLocator.INSTANCE. It holds no module and
 * depends on six providers, including a Context and a Refreshable.
 */
public final class SyncFactory implements e_2<DownloadTrackClickListener> {
    private final i_2<TrackConstraintHelper> trackConstraintHelperProvider;

    /**
     * The tokenStore names refer to a BackupManager2, as they do in ApiClientFactory.
     */
    private final i_2<BackupManager2> tokenStoreProvider;

    private final i_2<TrackStore<Track>> trackStoreProvider;

    /**
     * The dorveLioPrefs names refer to a BillingStatusChecker.
     */
    private final i_2<BillingStatusChecker> dorveLioPrefsProvider;

    private final i_2<Refreshable> refreshableProvider;

    private final i_2<Context> contextProvider;

    public SyncFactory(
            i_2<TrackConstraintHelper> trackConstraintHelperProvider,
            i_2<BackupManager2> tokenStoreProvider,
            i_2<TrackStore<Track>> trackStoreProvider,
            i_2<BillingStatusChecker> dorveLioPrefsProvider,
            i_2<Refreshable> refreshableProvider,
            i_2<Context> contextProvider
    ) {
        this.trackConstraintHelperProvider = trackConstraintHelperProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.trackStoreProvider = trackStoreProvider;
        this.dorveLioPrefsProvider = dorveLioPrefsProvider;
        this.refreshableProvider = refreshableProvider;
        this.contextProvider = contextProvider;
    }

    public static SyncFactory create(
            i_2<TrackConstraintHelper> trackConstraintHelperProvider,
            i_2<BackupManager2> tokenStoreProvider,
            i_2<TrackStore<Track>> trackStoreProvider,
            i_2<BillingStatusChecker> dorveLioPrefsProvider,
            i_2<Refreshable> refreshableProvider,
            i_2<Context> contextProvider
    ) {
        return new SyncFactory(
                trackConstraintHelperProvider,
                tokenStoreProvider,
                trackStoreProvider,
                dorveLioPrefsProvider,
                refreshableProvider,
                contextProvider
        );
    }

    /**
     * Argument order must match createDownloadTrackClickListener: the helper, the BackupManager2,
     * the track store, the billing checker, the Refreshable, then the Context.
     */
    public static DownloadTrackClickListener provideSync(
            TrackConstraintHelper trackConstraintHelper,
            BackupManager2 tokenStore,
            TrackStore<Track> trackStore,
            BillingStatusChecker dorveLioPrefs,
            Refreshable refreshable,
            Context context
    ) {
        return h_2.f(
                ServiceLocator.INSTANCE.createDownloadTrackClickListener(
                        trackConstraintHelper,
                        tokenStore,
                        trackStore,
                        dorveLioPrefs,
                        refreshable,
                        context
                )
        );
    }

    @Override
    public DownloadTrackClickListener get() {
        // All six providers are resolved on every call, left to right, so the constraint helper is
        // resolved first. Nothing is cached here, so each call asks ServiceLocator again.
        return provideSync(
                trackConstraintHelperProvider.get(),
                tokenStoreProvider.get(),
                trackStoreProvider.get(),
                dorveLioPrefsProvider.get(),
                refreshableProvider.get(),
                contextProvider.get()
        );
    }
}
