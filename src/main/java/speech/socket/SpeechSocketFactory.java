/*
 * Picks the SpeechSocket implementation by endpoint scheme. ws and wss get a SpeechSocketClient,
 * and any other scheme, such as https, throws UnsupportedOperationException.
 */
package speech.socket;

public class SpeechSocketFactory {

    public static SpeechSocket create(ConnectionConfig connectionConfig) {
        if (connectionConfig.getEndpoint().getScheme().equals("wss") ||
                connectionConfig.getEndpoint().getScheme().equals("ws")) {
            return new SpeechSocketClient(connectionConfig);
        } else {
            throw new UnsupportedOperationException("Unsupported endpoint scheme " +
                    connectionConfig.getEndpoint().getScheme());
        }
    }
}
