package de.greenrobot.event.util;

import de.greenrobot.event.EventBus;

public class ErrorDialogConfig {

	/**
	 * Left null unless set, so a() falls back to EventBus.a().
	 */
	EventBus a;
	
	/** Returns the configured bus, or EventBus.a() when none is set. */
	EventBus a() {
		return a != null ? a : EventBus.a();
	}
	
}
