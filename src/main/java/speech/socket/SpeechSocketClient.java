/*
 * Streams queued audio to a speech server over an OkHttp WebSocket and passes server messages to
 * the SpeechListener. start() launches a SenderThread that opens the socket. Once the socket is
 * open, a single-thread executor sends the request, then sends each queued buffer as an audio
 * message until the end-of-stream sentinel. Incoming messages are handled by type, and a result
 * closes the socket. stop(), a socket failure or the 15-second timeout interrupts the sender, and
 * the running flag makes later error and timeout callbacks do nothing.
 */
package speech.socket;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import androidx.annotation.NonNull;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.net.ConnectException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rr.ErrorMessage;
import rr.RecognitionConfig;
import rr.RecognitionResult;
import rr.TranscriptResult;

import ur.IncomingMessage;
import ur.JsonUtils;
import ur.MessageFactory;

import nr.AudioSentinels;
import qr.BufferPool;

import okio.ByteString;

/**
 * Each start() opens one WebSocket session. The timeout looper is started in the constructor and
 * is never quit or recreated.
 */
public class SpeechSocketClient implements SpeechSocket {

    private final String protocol = "websocket";

    private final Uri uri;
    private final RecognitionConfig config;
    private final BlockingQueue<ByteBuffer> queue = new LinkedBlockingQueue<>();
    /**
     * Set by start() and cleared by stop(). It is read from socket and executor threads, hence
     * volatile.
     */
    private volatile boolean running = false;
    /**
     * Set when the server sends audio.stop. sendAudio checks it before taking each buffer.
     */
    private volatile boolean audioStopped;
    private final MessageFactory.MessageFactoryBuilder serializer;

    /**
     * The current session's thread. start() and stop() assign and clear it under lock so they
     * don't race on it.
     */
    private SenderThread receiver;

    private final Object lock = new Object();
    private SpeechListener listener;
    private final HandlerThread timeoutThread;
    private final Handler timeoutHandler;

    public SpeechSocketClient(ConnectionConfig connectionConfig) {
        this.uri = connectionConfig.getEndpoint();
        this.config = connectionConfig.getOptions();
        this.serializer = MessageFactory.MessageFactoryBuilder.of(connectionConfig.isEnabled());
        this.timeoutThread = new HandlerThread("Websocket Timeout");
        this.timeoutThread.start();
        this.timeoutHandler = new Handler(timeoutThread.getLooper());
    }

    /**
     * Calls stop() before the listener, so running is already false if the listener reacts. Does
     * nothing when no session is running or no listener is set.
     */
    private void handleError(Throwable exception) {
        if (listener != null && running) {
            stop();
            listener.onError("WebSocket Error", exception);
        }
    }

    /**
     * Fired by the 15-second timer. It ends the session and reports onClose rather than an error.
     */
    private void handleTimeout() {
        if (listener != null && running) {
            stop();
            listener.onClose();
        }
    }

    @Override
    public BlockingQueue<ByteBuffer> getQueue() {
        return queue;
    }

    @Override
    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void start() {
        synchronized (lock) {
            running = true;
            // Clears any timeout left from a previous session so it can't stop this new one.
            timeoutHandler.removeCallbacksAndMessages(null);
            receiver = new SenderThread();
            receiver.start();
        }
    }

    @Override
    public void stop() {
        running = false;
        // Cancels the pending timeout so handleTimeout won't fire after an explicit stop.
        timeoutHandler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            if (receiver != null) {
                // SenderThread.interrupt also interrupts the sending thread. A queue.take blocked
                // on an empty queue then throws, and the socket gets closed.
                receiver.interrupt();
                receiver = null;
            }
        }
    }

    private class SenderThread extends Thread {

        private final SocketListener socketListener = new SocketListener();
        /**
         * One executor per session. onOpen hands all sending to it, so onOpen returns at once
         * instead of blocking in queue.take.
         */
        private final Executor executor = Executors.newSingleThreadExecutor();
        private volatile boolean cancelled;
        /**
         * The thread running the executor task, recorded so interrupt() can wake it.
         */
        private volatile Thread sendingThread;

        @Override
        public void interrupt() {
            cancelled = true;
            super.interrupt();
            Thread sending = sendingThread;
            if (sending != null) sending.interrupt();
        }

        @Override
        public void run() {
            // Closes the session if it is still running after 15 seconds
            timeoutHandler.postDelayed(SpeechSocketClient.this::handleTimeout, 15000);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(uri.toString())
                    .build();
            client.newWebSocket(request, socketListener);
            client.dispatcher().executorService().shutdown();
        }

        private void sendAudio(WebSocket webSocket) throws InterruptedException {
            // The conditions are checked only between buffers, because take() blocks until a
            // buffer arrives or the thread is interrupted.
            while (!isInterrupted() && running && !audioStopped && !cancelled) {
                ByteBuffer payload = queue.take();
                // The sentinel buffer marks the end of the audio stream
                if (payload == AudioSentinels.endOfStream) {
                    // Compared by identity, so only the shared sentinel instance ends the loop,
                    // never an empty or equal buffer.
                    break;
                } else {
                    // Bytes 0 to limit of the backing array are sent; for example, a limit of 3200
                    // sends 3200 bytes. array() needs an array-backed buffer.
                    payload.rewind();

                    webSocket.send(ByteString.encodeUtf8(MessageFactory.audioMessage(Arrays.copyOfRange(payload.array(), 0, payload.limit()), serializer).toJson()));
                    // The buffer goes back to the shared pool only after its bytes were copied, so
                    // the pool can reuse it at once.
                    BufferPool.getInstance().release(payload);
                }
            }
            // Sent after the sentinel or any other normal loop exit. It is skipped when take() is
            // interrupted, because the exception jumps past it.
            webSocket.send(ByteString.encodeUtf8(MessageFactory.endOfStreamMessage(serializer).toJson()));
        }

        private void sendRequest(WebSocket webSocket) throws JSONException {
            // Sent as a text frame, while audio and end-of-stream go as binary frames holding
            // UTF-8 JSON.
            webSocket.send(MessageFactory.message("request", config).toJson());
        }

        private class SocketListener extends WebSocketListener {

            private WebSocket webSocket = null;

            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                this.webSocket = webSocket;
                executor.execute(() -> {
                    sendingThread = Thread.currentThread();
                    try {
                        // The request goes first, ahead of every audio frame.
                        sendRequest(webSocket);
                        sendAudio(webSocket);
                        // If the loop ended through cancellation, the socket is closed here. A
                        // normal end leaves it open for the result message.
                        if (cancelled) closeSocket();
                    } catch (InterruptedException e) {
                        // An interrupt during take() skips the end-of-stream message and closes
                        // the socket at once.
                        closeSocket();
                    } catch (Exception e) {
                        // Other failures, such as JSON errors, are only printed. The session still
                        // ends through a result, stop() or the timeout.
                        System.err.println("Unable to send messages: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                try {
                    IncomingMessage message = IncomingMessage.parse(text);
                    message.getId();
                    switch (message.getType()) {
                        case "voice.result":
                            listener.onResult(message.getPayload(RecognitionResult.class), "");
                            // A final result ends the session from this side by closing the socket
                            // with code 1000.
                            closeSocket();
                            break;
                        case "voice.transcript":
                            listener.onTranscript(message.getPayload(TranscriptResult.class));
                            break;
                        case "audio.stop":
                            listener.onAudioStop();
                            // The listener is told first. The flag then makes sendAudio stop
                            // before its next take and send end-of-stream.
                            audioStopped = true;
                            break;
                        case "error":
                            String errorMessage = message.getPayload(ErrorMessage.class).getMessage();
                            // Server errors reach onError wrapped in a ConnectException with the
                            // same text. The session is not stopped here.
                            listener.onError(errorMessage, new ConnectException(errorMessage));
                            break;
                    }
                } catch (JSONException e) {
                    // Messages that fail to parse are printed and ignored.
                    System.err.println("Unable to receive message: " + e.getMessage());
                }
            }

            private void closeSocket() {
                // Setting the field to null means repeated calls, such as from a result and then
                // onClosing, close the socket only once.
                if (webSocket != null) {
                    webSocket.close(1000, "");
                    webSocket = null;
                }
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                // Answers the server's close handshake.
                closeSocket();
            }

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, ByteString bytes) {
                Objects.toString(JsonUtils.decode(bytes.utf8()));
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, Response response) {
                Log.e("websocket", "onFailure", t);
                // Reports through handleError, which stops the session first and ignores failures
                // that come after stop().
                handleError(t);
            }
        }
    }
}
