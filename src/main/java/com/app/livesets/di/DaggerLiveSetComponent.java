package com.app.livesets.di;

import com.app.App;
import com.app.analytics.di.AllLoggersArrayFactory;
import com.app.analytics.di.AnalyticsModule;
import com.app.analytics.di.CompositeLoggerFactory;
import com.app.api.network.NetworkModule;
import com.app.liveset.data.remote.LiveSetRemoteClient;
import com.app.liveset.data.remote.LiveSetTracksRemote;
import com.app.livesets.presentation.PublishedDownloadController;
import com.app.livesets.presentation.PublishedLiveSetPresenter;
import com.app.livesets.presentation.PublishedLiveSetTracksActivity;
import com.app.livesets.presentation.PublishedLiveSetTracksActivity_MembersInjector;

import constraints.TrackConstraintHelper;
import db.BackupManager2;

/**
 * The published live set's screen: its presenter over the live-set API, its download controller,
 * the analytics logger, the constraint helper, the backup and the update link.
 */
public final class DaggerLiveSetComponent {
    private final AnalyticsModule analyticsModule;
    private final LiveSetFragmentModule liveSetFragmentModule;

    private DaggerLiveSetComponent(Builder builder) {
        this.analyticsModule = builder.analyticsModule;
        this.liveSetFragmentModule = builder.liveSetFragmentModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(PublishedLiveSetTracksActivity activity) {
        App app = App.instance;
        LiveSetRemoteClient client = new LiveSetRemoteClient(
                NetworkModule.provideService(app.getNetworkConfig()), app.getTokenDataSource());
        PublishedLiveSetTracksActivity_MembersInjector.inject(activity,
                new PublishedLiveSetPresenter(activity, new LiveSetTracksRemote(client)),
                new PublishedDownloadController(activity));
        activity.setEventTracker(CompositeLoggerFactory.create(analyticsModule,
                AllLoggersArrayFactory.create(analyticsModule)).get());
        activity.setLiveSetSource(new TrackConstraintHelper());
        activity.setBackupStore(new BackupManager2(app.getBackupManager()));
        activity.setConnectionState(app.getUpdateSettings());
    }

    public static final class Builder {
        private AnalyticsModule analyticsModule;
        private LiveSetFragmentModule liveSetFragmentModule;

        private Builder() {
        }

        public Builder analyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = analyticsModule;
            return this;
        }

        public Builder liveSetFragmentModule(LiveSetFragmentModule liveSetFragmentModule) {
            this.liveSetFragmentModule = liveSetFragmentModule;
            return this;
        }

        public DaggerLiveSetComponent build() {
            if (analyticsModule == null || liveSetFragmentModule == null) {
                throw new IllegalStateException("both modules must be set");
            }
            return new DaggerLiveSetComponent(this);
        }
    }
}
