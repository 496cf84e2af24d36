package cache

import java.io.Closeable
import okio.BufferedSource

/**
 * A readable source of bytes together with optional metadata about where they came from. Closing
 * it releases the source.
 */
abstract class ProgressCallback : Closeable {

    /**
     * The bytes to read.
     */
    abstract fun source(): BufferedSource

    /**
     * Metadata about the origin of the bytes, or null when there is none.
     */
    abstract fun metadata(): Metadata?

    /**
     * Base type for the metadata a source can carry.
     */
    abstract class Metadata
}
