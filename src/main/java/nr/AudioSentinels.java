package nr;

import java.nio.ByteBuffer;

/**
 * Marker buffers put into an audio queue; they are recognized by identity, not by content.
 */
public final class AudioSentinels {

    /**
     * Put last into the queue: the audio stream has ended.
     */
    public static final ByteBuffer endOfStream = ByteBuffer.allocate(0);

    private AudioSentinels() {
    }
}
