package de.greenrobot.event.util;

/** Failure event that can carry an execution scope. */
public class ThrowableFailureEvent implements HasExecutionScope {

	/**
	 * Stays null until setExecutionScope(Object) is called; nothing shown here reads it.
	 */
	private Object executionScope;

	public ThrowableFailureEvent() {
	}

	@Override
	public void setExecutionScope(Object executionScope) {
		this.executionScope = executionScope;
	}
}
