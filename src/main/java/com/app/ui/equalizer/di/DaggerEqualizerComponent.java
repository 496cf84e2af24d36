/*
 * Builds the equalizer screen's object graph and injects it into an EqualizerActivity. Builder
 * collects an AnalyticsModule and an EqualizerModule, and build rejects either one if it is
 * missing. initialize chains providers in dependency order: logger array, composite logger, toggle
 * listener, shared preferences, warning preference, presenter, then the activity injector.
 * Providers are only wired here; objects are made when injectActivity runs the injector.
 */
package com.app.ui.equalizer.di;

import android.content.SharedPreferences;

import com.app.analytics.AnalyticsLogger;
import com.app.analytics.di.AllLoggersArrayFactory;
import com.app.analytics.di.AnalyticsModule;
import com.app.analytics.di.CompositeLoggerFactory;
import com.app.ui.equalizer.EqualizerActivity;
import com.app.ui.equalizer.EqualizerActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import net.solnoto.zequalizer.engine.model.PermissionChecker;
import net.solnoto.zequalizer.presenter.PermissionListener;
import net.solnoto.zequalizer.presenter.PresetsPresenter;

import javax.inject.Provider;

public final class DaggerEqualizerComponent implements EqualizerComponent {
	private static final boolean $assertionsOff;
	private Provider<AnalyticsLogger[]> analyticsTrackersProvider;
	private Provider<AnalyticsLogger> analyticsTrackerProvider;
	private Provider<PermissionListener> toggleListenerProvider;
	private Provider<SharedPreferences> sharedPreferencesProvider;
	private Provider<PermissionChecker> warningPreferenceProvider;
	private Provider<PresetsPresenter> presenterProvider;
	private MembersInjector<EqualizerActivity> equalizerActivityMembersInjector;

	static {
		$assertionsOff = true;
	}

	private DaggerEqualizerComponent(Builder builder) {
		assert $assertionsOff || builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters: each create call takes providers assigned on earlier lines, so moving a line
	 * above its dependencies would pass a still-null field.
	 */
	private void initialize(final Builder builder) {

		this.analyticsTrackersProvider = AllLoggersArrayFactory.create(builder.analyticsModule);

		this.analyticsTrackerProvider = CompositeLoggerFactory.create(builder.analyticsModule, analyticsTrackersProvider);

		this.toggleListenerProvider = ToggleListenerFactory.create(builder.equalizerModule, analyticsTrackerProvider);

		this.sharedPreferencesProvider = SharedPreferencesFactory.create(builder.equalizerModule);

		this.warningPreferenceProvider = WarningPreferenceFactory.create(builder.equalizerModule, sharedPreferencesProvider);

		// The presenter factory calls the module on every get, so each injectActivity builds a new
		// presenter with a new toggle listener and a new warning preference.
		this.presenterProvider = PresenterFactory.create(builder.equalizerModule, toggleListenerProvider, warningPreferenceProvider);

		this.equalizerActivityMembersInjector = EqualizerActivityMembersInjector.create(presenterProvider);
	}

	@Override
	public void injectActivity(EqualizerActivity activity) {
		equalizerActivityMembersInjector.injectMembers(activity);
	}

	public static final class Builder {

		private AnalyticsModule analyticsModule;
		private EqualizerModule equalizerModule;

		private Builder() {
		}

		/**
		 * Both modules are required; the setters reject null through Preconditions, and build
		 * names whichever module was never set by its canonical class name.
		 */
		public EqualizerComponent build() {
			if (analyticsModule == null) {
				throw new IllegalStateException(AnalyticsModule.class.getCanonicalName() + " must be set");
			}
			if (equalizerModule == null) {
				throw new IllegalStateException(EqualizerModule.class.getCanonicalName() + " must be set");
			}
			return new DaggerEqualizerComponent(this);
		}

		/**
		 * Sets the AnalyticsModule that feeds the logger array and the composite logger.
		 */
		public Builder activityModule(AnalyticsModule module) {
			this.analyticsModule = Preconditions.checkNotNull(module);
			return this;
		}

		public Builder equalizerModule(EqualizerModule module) {
			this.equalizerModule = Preconditions.checkNotNull(module);
			return this;
		}
	}

}
