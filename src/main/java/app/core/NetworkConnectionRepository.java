package app.core;

/**
 * Tells whether the device can reach the network right now. Each call checks the current state;
 * nothing is cached.
 */
public interface NetworkConnectionRepository {

    /**
     * True when an active network (Wi-Fi, cellular or Ethernet) is available.
     */
    boolean isConnected();

    /**
     * The same check as isConnected.
     */
    default boolean isOnline() {
        return isConnected();
    }
}
