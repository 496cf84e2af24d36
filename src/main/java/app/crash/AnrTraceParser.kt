package app.crash

/**
 * Returns -1 when the trace has no DALVIK THREADS section.
 */
fun findMainThreadStart(anrTrace: String): Int {
    val dalvikThreadsStart = anrTrace.indexOf("\nDALVIK THREADS")
    if (dalvikThreadsStart < 0) {
        return -1
    }

    var mainThreadStart = anrTrace.indexOf("\n\"main\"", dalvikThreadsStart)
    if (mainThreadStart < 0) {
        // With no "main" block, falls back to the line after the section header.
        mainThreadStart = anrTrace.indexOf("\n", dalvikThreadsStart + 1)
        if (mainThreadStart < 0) {
            return -1
        }
        // skip the line break itself
        mainThreadStart++
    } else {
        // skip the line break before the "main" quote
        mainThreadStart++
    }
    return mainThreadStart
}
