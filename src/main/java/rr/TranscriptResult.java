package rr;

/**
 * A partial transcript sent while the audio is still coming ("voice.transcript" payload).
 */
public class TranscriptResult {

    private String text;

    public String getText() {
        return text;
    }
}
