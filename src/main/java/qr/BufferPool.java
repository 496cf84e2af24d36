package qr;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Audio buffers that were sent and can be used again.
 */
public final class BufferPool {

    private static final BufferPool INSTANCE = new BufferPool();

    private final ConcurrentLinkedQueue<ByteBuffer> free = new ConcurrentLinkedQueue<>();

    private BufferPool() {
    }

    public static BufferPool getInstance() {
        return INSTANCE;
    }

    /**
     * Takes back a buffer whose bytes are no longer needed.
     */
    public void release(ByteBuffer buffer) {
        buffer.clear();
        free.offer(buffer);
    }
}
