package com.app.technicalsupport.di;

import android.preference.PreferenceManager;

import com.app.App;
import com.app.analytics.EventLoggerAnalytics;
import com.app.api.http.ApiClientFactory;
import com.app.api.token.TokenProvider;
import com.app.technicalsupport.presentation.TechSupportPresenter;
import com.app.technicalsupport.service.SupportServiceImpl;
import com.app.technicalsupport.storage.SharedPrefsEmailStore;
import com.app.tools.billing.SubscriptionDataSource;

/**
 * The support screen's graph: the form's presenter over the support service, which sends the
 * message to the server's feedback endpoint with the session's token, the stored email, the
 * store subscription and the event logger.
 */
public final class TechSupportComponentImpl implements TechSupportComponent {

    private final App app;
    private TechSupportSubcomponent subcomponent;

    public TechSupportComponentImpl(App app) {
        this.app = app;
    }

    @Override
    public synchronized TechSupportSubcomponent subcomponent() {
        if (subcomponent == null) {
            SupportServiceImpl service = new SupportServiceImpl(
                    new SharedPrefsEmailStore(PreferenceManager.getDefaultSharedPreferences(app)),
                    ApiClientFactory.createApiService(app.getSettingsHandler()),
                    new SessionTokenProvider(app),
                    new SubscriptionDataSource(app),
                    new EventLoggerAnalytics(app.getEventLogger()));
            subcomponent = activity -> activity.setPresenter(new TechSupportPresenter(service, this));
        }
        return subcomponent;
    }

    @Override
    public synchronized void setup() {
        subcomponent = null;
    }

    /**
     * The access token of the app's session.
     */
    private static final class SessionTokenProvider implements TokenProvider {
        private final App app;

        SessionTokenProvider(App app) {
            this.app = app;
        }

        @Override
        public String getToken() {
            return app.getToken();
        }

        /**
         * Keeps the session's refresh token with the new access token.
         */
        @Override
        public void setToken(String accessToken) {
            token.AuthToken current = app.getTokenDataSource().getToken();
            app.getTokenDataSource().saveToken(new token.AuthToken(accessToken, current.getRefreshToken(), 0));
        }
    }
}
