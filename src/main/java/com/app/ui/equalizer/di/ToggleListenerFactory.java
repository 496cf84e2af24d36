/*
 * Produces the permission listener that logs equalizer on and off events: each get takes a logger
 * from the analytics provider and passes it to EqualizerModule.provideToggleListener. The
 * presenter factory uses it as its listener source.
 */
package com.app.ui.equalizer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import com.app.analytics.AnalyticsLogger;

import net.solnoto.zequalizer.presenter.PermissionListener;

public final class ToggleListenerFactory implements Factory {
	private static final boolean $assertionsOff;
	private final EqualizerModule module;
	private final Provider<AnalyticsLogger> provider;

	static {
		$assertionsOff = true;
	}

	public ToggleListenerFactory(EqualizerModule module, Provider<AnalyticsLogger> provider) {
		assert $assertionsOff || module != null;
		this.module = module;
		assert $assertionsOff || provider != null;
		this.provider = provider;
	}

	@Override
	public PermissionListener get() {
		// The logger provider is called before the module runs, so a failing logger provider stops
		// creation, and a null listener throws.
		return Preconditions.checkNotNull(module.provideToggleListener(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<PermissionListener> create(EqualizerModule module, Provider<AnalyticsLogger> provider) {
		return new ToggleListenerFactory(module, provider);
	}
}
