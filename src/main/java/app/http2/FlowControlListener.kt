package app.http2

import app.stream.flow.WindowCounter

/**
 * Listener notified about flow control window changes.
 */
interface FlowControlListener {
    /**
     * Invoked when the window of the given stream changes.
     */
    fun onDataWindowUpdate(streamId: Int, windowCounter: WindowCounter, bufferSize: Long)

    /**
     * Invoked with the window counter that changed.
     */
    fun onWindowClosed(windowCounter: WindowCounter)

    /** Listener that ignores all notifications.  */
    object NoOpFlowControlListener : FlowControlListener {
        // Both callbacks do nothing, so this shared object can be passed where a listener is
        // required but notifications are not wanted.
        override fun onDataWindowUpdate(streamId: Int, windowCounter: WindowCounter, bufferSize: Long) {}
        override fun onWindowClosed(windowCounter: WindowCounter) {
        }
    }
}
