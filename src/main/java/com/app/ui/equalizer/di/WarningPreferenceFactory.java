/*
 * Produces the permission checker backed by the equalizer warning preference: each get fetches
 * SharedPreferences from its provider and wraps them through
 * EqualizerModule.provideWarningPreference. The presenter factory uses it as its checker source.
 */
package com.app.ui.equalizer.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.solnoto.zequalizer.engine.model.PermissionChecker;

public final class WarningPreferenceFactory implements Factory {
	private static final boolean $assertionsOff;
	private final EqualizerModule module;
	private final Provider<SharedPreferences> provider;

	static {
		$assertionsOff = true;
	}

	public WarningPreferenceFactory(EqualizerModule module, Provider<SharedPreferences> provider) {
		assert $assertionsOff || module != null;
		this.module = module;
		assert $assertionsOff || provider != null;
		this.provider = provider;
	}

	@Override
	public PermissionChecker get() {
		// Permission then follows the stored no-more-warning flag, and a null result from the
		// module throws instead of being returned.
		return Preconditions.checkNotNull(module.provideWarningPreference(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<PermissionChecker> create(EqualizerModule module, Provider<SharedPreferences> provider) {
		return new WarningPreferenceFactory(module, provider);
	}
}
