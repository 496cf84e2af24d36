package com.app.ui.equalizer;

import net.solnoto.zequalizer.engine.settings.PresetInfo;

/**
 * Listener of preset item click.
 * It implements by objects that are able to process click on preset item.
 */
public interface PresetSelectionListener {
	/**
	 * Called with the clicked row's bound preset; PresetAdapter never passes null here.
	 */
	public void onPresetSelected(PresetInfo preset);
}
