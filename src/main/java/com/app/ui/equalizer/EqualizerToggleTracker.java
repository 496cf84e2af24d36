package com.app.ui.equalizer;

import com.app.analytics.AnalyticsLogger;

import net.solnoto.zequalizer.presenter.PermissionListener;

/**
 * Action handler for equalizer state changing.
 * Logs state changes.
 */
public class EqualizerToggleTracker implements PermissionListener {

	private final AnalyticsLogger analytics;

	/**
	 * @param analytics tracker to log events to.
	 */
	public EqualizerToggleTracker(AnalyticsLogger analytics) {
		this.analytics = analytics;
	}

	@Override
	public void onPermissionChanged(boolean isEnabled) {
		// Logs equalizer_turn_on or equalizer_turn_off on every call, including repeats of the
		// same state.
		if (isEnabled) {
			analytics.logEvent("equalizer_turn_on");
		} else {
			analytics.logEvent("equalizer_turn_off");
		}
	}

}
