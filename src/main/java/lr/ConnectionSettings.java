package lr;

import rr.RecognitionConfig;

/**
 * Settings of the speech recognition connection.
 */
public final class ConnectionSettings {

    private ConnectionSettings() {
    }

    /**
     * Where to connect (a ws or wss address), the recognition options sent with the request, the
     * recognition mode, and whether the session's messages carry ids.
     */
    public static final class ConnectionSettingsData {
        public final String endpoint;
        public final RecognitionConfig options;
        public final int mode;
        public final boolean enabled;

        public ConnectionSettingsData(String endpoint, RecognitionConfig options, int mode, boolean enabled) {
            this.endpoint = endpoint;
            this.options = options;
            this.mode = mode;
            this.enabled = enabled;
        }
    }
}
