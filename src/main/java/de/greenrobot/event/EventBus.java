package de.greenrobot.event;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event bus that the error dialog fragments register with while they are resumed. a() is the
 * process-wide default bus; a(Object) registers a subscriber and b(Object) unregisters it.
 */
public class EventBus {

	private static volatile EventBus a;

	private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<Object>();

	/** Returns the default bus, created on first use. */
	public static EventBus a() {
		if (a == null) {
			synchronized (EventBus.class) {
				if (a == null) {
					a = new EventBus();
				}
			}
		}
		return a;
	}

	/** Registers the subscriber; registering one that is already registered changes nothing. */
	public void a(Object subscriber) {
		subscribers.addIfAbsent(subscriber);
	}

	/** Unregisters the subscriber; one that is not registered is ignored. */
	public void b(Object subscriber) {
		subscribers.remove(subscriber);
	}
}
