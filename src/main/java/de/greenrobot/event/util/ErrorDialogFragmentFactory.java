package de.greenrobot.event.util;

/**
 * Creates the error dialog fragments of type T; its config names the bus that
 * ErrorDialogManager's fragments register with.
 */
public class ErrorDialogFragmentFactory<T> {

	protected final ErrorDialogConfig config;

	protected ErrorDialogFragmentFactory(ErrorDialogConfig config) {
		this.config = config;
	}
}
