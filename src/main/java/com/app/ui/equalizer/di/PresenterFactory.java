/*
 * Produces a PresetsPresenter on demand by asking the listener and checker providers for their
 * objects and then calling EqualizerModule.providePresenter. The component creates it through
 * create and hands it to the activity injector.
 */
package com.app.ui.equalizer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import net.solnoto.zequalizer.engine.model.PermissionChecker;
import net.solnoto.zequalizer.presenter.PermissionListener;
import net.solnoto.zequalizer.presenter.PresetsPresenter;

public final class PresenterFactory implements Factory {
	private static final boolean $assertionsOff;
	private final EqualizerModule module;
	private final Provider<PermissionListener> listenerProvider;
	private final Provider<PermissionChecker> checkerProvider;

	static {
		$assertionsOff = true;
	}

	public PresenterFactory(EqualizerModule module, Provider<PermissionListener> listenerProvider,
		Provider<PermissionChecker> checkerProvider) {
		assert $assertionsOff || module != null;
		this.module = module;
		assert $assertionsOff || listenerProvider != null;
		this.listenerProvider = listenerProvider;
		assert $assertionsOff || checkerProvider != null;
		this.checkerProvider = checkerProvider;
	}

	@Override
	public PresetsPresenter get() {
		// Nothing is cached: every get resolves both providers and builds a new presenter. A null
		// result from the module throws with the message below instead of being injected.
		return Preconditions.checkNotNull(module.providePresenter(listenerProvider.get(), checkerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<PresetsPresenter> create(EqualizerModule module, Provider<PermissionListener> listenerProvider, Provider<PermissionChecker> checkerProvider) {
		return new PresenterFactory(module, listenerProvider, checkerProvider);
	}
}
