package de.greenrobot.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event bus that the error dialog fragments register with while they are resumed. getDefault() is
 * the process-wide default bus; register(Object) registers a subscriber and unregister(Object)
 * unregisters it.
 */
public class EventBus {

	private static volatile EventBus defaultInstance;

	private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();

	/** Returns the default bus, created on first use. */
	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}

	/** Registers the subscriber; registering one that is already registered changes nothing. */
	public void register(Object subscriber) {
		subscribers.addIfAbsent(subscriber);
	}

	/** Unregisters the subscriber; one that is not registered is ignored. */
	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}
}
