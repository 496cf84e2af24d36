package de.greenrobot.event.util;

/**
 * Creates the error dialog fragments of type T; its config a names the bus that
 * ErrorDialogManager's fragments register with.
 */
public class ErrorDialogFragmentFactory<T> {

	protected final ErrorDialogConfig a;

	protected ErrorDialogFragmentFactory(ErrorDialogConfig config) {
		this.a = config;
	}
}
