package ads.api;

/**
 * Receives the events of the class it was registered for in a {@link TypedListenerRegistry}.
 */
public interface TypedListener<T> {
    void onEvent(T event);
}
