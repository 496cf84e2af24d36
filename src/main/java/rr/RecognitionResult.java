package rr;

/**
 * The final result of a recognition ("voice.result" payload): the recognized text and its
 * confidence.
 */
public class RecognitionResult {

    private String text;
    private double confidence;

    public String getText() {
        return text;
    }

    public double getConfidence() {
        return confidence;
    }
}
