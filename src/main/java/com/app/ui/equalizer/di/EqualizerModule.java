/*
 * Supplies the equalizer screen's dependencies from one Context. Default shared preferences back
 * the warning preference used as permission checker, an analytics logger backs the toggle tracker
 * used as permission listener, and both go into the presets presenter.
 */
package com.app.ui.equalizer.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.app.analytics.AnalyticsLogger;
import com.app.ui.equalizer.EqualizerToggleTracker;
import com.app.ui.equalizer.EqualizerWarningPreference;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

import net.solnoto.zequalizer.engine.model.PermissionChecker;
import net.solnoto.zequalizer.presenter.EqualizerFactory;
import net.solnoto.zequalizer.presenter.PermissionListener;
import net.solnoto.zequalizer.presenter.PresetsPresenter;

@Module
public class EqualizerModule {

	private Context context;

	public EqualizerModule(Context context) {
		this.context = context;
	}

	@Provides
	SharedPreferences provideSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Provides
	PermissionListener provideToggleListener(@Named AnalyticsLogger logger) {
		return new EqualizerToggleTracker(logger);
	}

	@Provides
	PermissionChecker provideWarningPreference(SharedPreferences preferences) {
		return new EqualizerWarningPreference(preferences);
	}

	/**
	 * The checker answers from the stored no-more-warning flag, and the listener logs on and off
	 * events.
	 */
	@Provides
	PresetsPresenter providePresenter(PermissionListener listener, PermissionChecker checker) {
		return EqualizerFactory.createPresetsPresenter(context, checker, listener);
	}

}
