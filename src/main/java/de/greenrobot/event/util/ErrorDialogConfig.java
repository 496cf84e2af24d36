package de.greenrobot.event.util;

import de.greenrobot.event.EventBus;

public class ErrorDialogConfig {

	/**
	 * Left null unless set, so getEventBus() falls back to EventBus.getDefault().
	 */
	EventBus eventBus;
	
	/** Returns the configured bus, or EventBus.getDefault() when none is set. */
	EventBus getEventBus() {
		return eventBus != null ? eventBus : EventBus.getDefault();
	}
	
}
