/*
 * Yields the default SharedPreferences for the module's context by delegating each get to
 * provideSharedPreferences; the warning preference factory depends on it.
 */
package com.app.ui.equalizer.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SharedPreferencesFactory implements Factory {
	private static final boolean $assertionsOff;
	private final EqualizerModule module;

	static {
		$assertionsOff = true;
	}

	public SharedPreferencesFactory(EqualizerModule module) {
		assert $assertionsOff || module != null;
		this.module = module;
	}

	@Override
	public SharedPreferences get() {
		// A null return from the module throws here rather than reaching the warning preference.
		return Preconditions.checkNotNull(module.provideSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<SharedPreferences> create(EqualizerModule module) {
		return new SharedPreferencesFactory(module);
	}
}
