/*
 * Contract for a streaming speech connection. Callers put audio buffers on the queue, then start
 * and stop the session, and get transcripts, results, errors and stop or close notices through
 * SpeechListener.
 */
package speech.socket;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

import rr.RecognitionResult;
import rr.TranscriptResult;

public interface SpeechSocket {
    public BlockingQueue<ByteBuffer> getQueue();

    void setListener(SpeechListener listener);

    public boolean isRunning();

    public void start();

    public void stop();

    public interface SpeechListener {
        public void onTranscript(TranscriptResult transcriptResult);

        public void onResult(RecognitionResult result, String error);

        public void onError(String message, Throwable cause);

        public void onAudioStop();

        public void onClose();
    }
}
