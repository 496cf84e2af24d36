package de.greenrobot.event.util;

/** Failure event that can carry an execution scope. */
public class ThrowableFailureEvent implements HasExecutionScope {

	/**
	 * Stays null until a(Object) is called; nothing shown here reads it.
	 */
	private Object a;

	public ThrowableFailureEvent() {
	}

	@Override
	public void a(Object executionScope) {
		this.a = executionScope;
	}
}
