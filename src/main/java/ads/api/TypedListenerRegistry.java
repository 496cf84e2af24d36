/*
 * Registers a listener for an event class; listeners typed for any supertype also qualify.
 */
package ads.api;

public interface TypedListenerRegistry {
    <T> void register(Class<T> eventClass, TypedListener<? super T> listener);
}
