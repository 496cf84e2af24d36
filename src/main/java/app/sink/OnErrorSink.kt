/*
 * Wraps an okio Sink so that an IOException from write, flush or close goes to a callback instead
 * of being thrown. After the first failure, writes are dropped and flushes are skipped.
 */
package app.sink

import java.io.IOException

import okio.Buffer
import okio.Sink
import okio.ForwardingSink

open class OnErrorSink(delegate: Sink, private val onException: (IOException) -> Unit) : ForwardingSink(delegate) {

    // Set after the first failure; later writes are discarded and flushes skipped
    private var hasFailed = false

    /**
     * Close still reaches the delegate after a failure, and a close error is reported too.
     */
    override fun close() {
        try {
            super.close()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun flush() {
        if (hasFailed) return

        try {
            super.flush()
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }

    override fun write(source: Buffer, byteCount: Long) {
        if (hasFailed) {
            // Skipping consumes the bytes, so the caller's buffer shrinks as if the write had
            // succeeded.
            source.skip(byteCount)
            return
        }

        try {
            super.write(source, byteCount)
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }
}
