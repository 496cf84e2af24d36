/*
 * Declares the one injection entry point for EqualizerActivity.
 */
package com.app.ui.equalizer.di;

import com.app.ui.equalizer.EqualizerActivity;

import dagger.Component;

@Component
public interface EqualizerComponent {
	public void injectActivity(EqualizerActivity activity);
}
