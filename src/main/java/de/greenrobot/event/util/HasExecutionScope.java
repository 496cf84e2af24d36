package de.greenrobot.event.util;

/** Implemented by events that can carry an execution scope. */
public interface HasExecutionScope {

	/**
	 * ThrowableFailureEvent stores whatever is passed, null included, without checks.
	 */
	void setExecutionScope(Object executionScope);
	
}
