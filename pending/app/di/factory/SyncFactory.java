/*
 * Assembles a DownloadTrackClickListener from six dependencies, each held behind its own provider:
 * a TrackConstraintHelper, a BackupManager2, a TrackStore of Track, a BillingStatusChecker, a
 * Refreshable and an Android Context. get reads all six providers in that fixed order and passes
 * the values to the static provideSync. provideSync hands them unchanged, in the same order, to
 * ServiceLocator.INSTANCE.createDownloadTrackClickListener. Preconditions.checkNotNullFromProvides
 * turns a null listener into a NullPointerException. Because get resolves every provider on each
 * call, any scoping of these parts lives in the providers, not here.
 */
package app.di.factory;

import android.content.Context;

import app.domain.interactors.BillingStatusChecker;
import app.track.click.DownloadTrackClickListener;
import constraints.TrackConstraintHelper;
import db.BackupManager2;
import net.solnoto.core.model.Track;
import store.TrackStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ui.contracts.Refreshable;

public final class SyncFactory implements Factory<DownloadTrackClickListener> {
    private final Provider<TrackConstraintHelper> trackConstraintHelperProvider;

    /**
     * Yields the BackupManager2 that the locator receives as the tokenStore argument.
     */
    private final Provider<BackupManager2> tokenStoreProvider;

    /**
     * Typed TrackStore<Track>. The generic argument must match provideSync's parameter, or the
     * wiring will not compile.
     */
    private final Provider<TrackStore<Track>> trackStoreProvider;

    /**
     * Provides a BillingStatusChecker, which is passed on under the name dailyPlaylistPrefs.
     */
    private final Provider<BillingStatusChecker> dailyPlaylistPrefsProvider;

    private final Provider<Refreshable> refreshableProvider;

    private final Provider<Context> contextProvider;

    public SyncFactory(
            Provider<TrackConstraintHelper> trackConstraintHelperProvider,
            Provider<BackupManager2> tokenStoreProvider,
            Provider<TrackStore<Track>> trackStoreProvider,
            Provider<BillingStatusChecker> dailyPlaylistPrefsProvider,
            Provider<Refreshable> refreshableProvider,
            Provider<Context> contextProvider
    ) {
        this.trackConstraintHelperProvider = trackConstraintHelperProvider;
        this.tokenStoreProvider = tokenStoreProvider;
        this.trackStoreProvider = trackStoreProvider;
        this.dailyPlaylistPrefsProvider = dailyPlaylistPrefsProvider;
        this.refreshableProvider = refreshableProvider;
        this.contextProvider = contextProvider;
    }

    public static SyncFactory create(
            Provider<TrackConstraintHelper> trackConstraintHelperProvider,
            Provider<BackupManager2> tokenStoreProvider,
            Provider<TrackStore<Track>> trackStoreProvider,
            Provider<BillingStatusChecker> dailyPlaylistPrefsProvider,
            Provider<Refreshable> refreshableProvider,
            Provider<Context> contextProvider
    ) {
        return new SyncFactory(
                trackConstraintHelperProvider,
                tokenStoreProvider,
                trackStoreProvider,
                dailyPlaylistPrefsProvider,
                refreshableProvider,
                contextProvider
        );
    }

    /**
     * The six parameters must stay in this order, matching both get and the locator call. Since
     * all six types differ, a reordering fails at compile time instead of silently mixing up
     * values.
     */
    public static DownloadTrackClickListener provideSync(
            TrackConstraintHelper trackConstraintHelper,
            BackupManager2 tokenStore,
            TrackStore<Track> trackStore,
            BillingStatusChecker dailyPlaylistPrefs,
            Refreshable refreshable,
            Context context
    ) {
        return Preconditions.checkNotNullFromProvides(
                ServiceLocator.INSTANCE.createDownloadTrackClickListener(
                        trackConstraintHelper,
                        tokenStore,
                        trackStore,
                        dailyPlaylistPrefs,
                        refreshable,
                        context
                )
        );
    }

    @Override
    public DownloadTrackClickListener get() {
        return provideSync(
                trackConstraintHelperProvider.get(),
                tokenStoreProvider.get(),
                trackStoreProvider.get(),
                dailyPlaylistPrefsProvider.get(),
                refreshableProvider.get(),
                contextProvider.get()
        );
    }
}
