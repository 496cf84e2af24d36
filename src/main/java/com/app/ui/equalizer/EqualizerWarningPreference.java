package com.app.ui.equalizer;

import android.content.SharedPreferences;

import com.app.settings.store.SharedPreferencesWarningStore;

import net.solnoto.zequalizer.engine.model.PermissionChecker;

/**
 * Preference of the equalizer warning.
 * <p>
 * Also it allows to check equalizer permission depending on
 * whether the warning should no more be shown.
 */
public class EqualizerWarningPreference extends SharedPreferencesWarningStore implements PermissionChecker {

	public EqualizerWarningPreference(SharedPreferences preferences) {
		super(preferences, "equalizerWarning");
	}

	@Override
	public boolean hasPermission() {
		// Permission is granted only once the user has chosen not to see the warning again, as
		// kept by the store named "equalizerWarning".
		return getNoMoreWarning();
	}
}
