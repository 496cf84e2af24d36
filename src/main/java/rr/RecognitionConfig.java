package rr;

/**
 * Options of one recognition request: the language and the format of the audio that follows.
 * It goes out as the payload of the "request" message.
 */
public class RecognitionConfig {

    private final String language;
    private final int sampleRate;
    private final String encoding;

    public RecognitionConfig(String language, int sampleRate, String encoding) {
        this.language = language;
        this.sampleRate = sampleRate;
        this.encoding = encoding;
    }

    public String getLanguage() {
        return language;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public String getEncoding() {
        return encoding;
    }
}
