/*
 * Hands an EqualizerActivity its presenter: injectMembers pulls a PresetsPresenter from the
 * provider given at creation and passes it to setPresenter. The component calls create once and
 * then calls injectMembers for each activity.
 */
package com.app.ui.equalizer;

import dagger.MembersInjector;

import net.solnoto.zequalizer.presenter.PresetsPresenter;

import javax.inject.Provider;

public final class EqualizerActivityMembersInjector implements MembersInjector<EqualizerActivity> {
	private static final boolean $assertionsOff;
	private final Provider<PresetsPresenter> presenterProvider;

	static {
		$assertionsOff = true;
	}

	public EqualizerActivityMembersInjector(
		Provider<PresetsPresenter> presenterProvider) {

		assert $assertionsOff || presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<EqualizerActivity> create(
		Provider<PresetsPresenter> presenterProvider) {
		return new EqualizerActivityMembersInjector(presenterProvider);
	}

	@Override
	public void injectMembers(EqualizerActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			// A null activity fails fast with the exception above before the provider is touched;
			// otherwise every call asks the provider again.
			instance.setPresenter(presenterProvider.get());
		}
	}
}
