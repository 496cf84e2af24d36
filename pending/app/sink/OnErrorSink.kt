package app.sink

import java.io.IOException

import ve0.e_2
import ve0.l0_2
import ve0.n_2

open class OnErrorSink(delegate: l0_2, private val onException: (IOException) -> Unit) : n_2(delegate) {

    // Set after the first failure; later writes are discarded and flushes skipped
    private var hasFailed = false

    override fun close() {
        // Unlike flush and write, close is not gated by hasFailed, so super.close() is still
        // attempted after an earlier failure.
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

    /**
     * After a failure the bytes are skipped from source so the caller sees them consumed;
     * exceptions go to onException rather than propagating.
     */
    override fun l0(source: e_2, byteCount: Long) {
        if (hasFailed) {
            source.skip(byteCount)
            return
        }

        try {
            super.l0(source, byteCount)
        } catch (e: IOException) {
            hasFailed = true
            onException(e)
        }
    }
}
