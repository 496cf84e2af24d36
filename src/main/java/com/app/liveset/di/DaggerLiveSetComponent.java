package com.app.liveset.di;

import com.app.analytics.di.AllLoggersArrayFactory;
import com.app.analytics.di.AnalyticsModule;
import com.app.analytics.di.CompositeLoggerFactory;
import com.app.context.di.AppContextModule;
import com.app.liveset.ui.ActiveLiveSetActivity;
import com.app.player.di.module.PlayerModule;
import com.app.player.playback.PlaybackPresenter;
import com.app.services.config.di.ServiceNameModule;

/**
 * The live set's screen gets its preview player: on the application's context, under the service
 * name, with the analytics logger and the content constraints.
 */
public final class DaggerLiveSetComponent {
    private final AppContextModule appContextModule;
    private final ServiceNameModule serviceNameModule;
    private final AnalyticsModule analyticsModule;
    private final PlayerModule playerModule;

    private DaggerLiveSetComponent(Builder builder) {
        this.appContextModule = builder.appContextModule;
        this.serviceNameModule = builder.serviceNameModule;
        this.analyticsModule = builder.analyticsModule;
        this.playerModule = builder.playerModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void inject(ActiveLiveSetActivity activity) {
        activity.setPlayerController(new PlaybackPresenter(
                appContextModule.provideContext(),
                serviceNameModule.provideServiceName(),
                CompositeLoggerFactory.create(analyticsModule, AllLoggersArrayFactory.create(analyticsModule)).get(),
                playerModule.provideContentConstraints()));
    }

    public static final class Builder {
        private AppContextModule appContextModule;
        private ServiceNameModule serviceNameModule;
        private AnalyticsModule analyticsModule;
        private PlayerModule playerModule;

        private Builder() {
        }

        public Builder appContextModule(AppContextModule appContextModule) {
            this.appContextModule = appContextModule;
            return this;
        }

        public Builder serviceNameModule(ServiceNameModule serviceNameModule) {
            this.serviceNameModule = serviceNameModule;
            return this;
        }

        public Builder analyticsModule(AnalyticsModule analyticsModule) {
            this.analyticsModule = analyticsModule;
            return this;
        }

        public Builder playerModule(PlayerModule playerModule) {
            this.playerModule = playerModule;
            return this;
        }

        public DaggerLiveSetComponent build() {
            if (appContextModule == null || serviceNameModule == null || analyticsModule == null || playerModule == null) {
                throw new IllegalStateException("all modules must be set");
            }
            return new DaggerLiveSetComponent(this);
        }
    }
}
