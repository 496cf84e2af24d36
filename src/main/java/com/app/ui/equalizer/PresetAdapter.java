/*
 * Shows equalizer presets as radio-button rows and reports row clicks to a
 * PresetSelectionListener. The caller loads data with setPresets, finds a preset's row with
 * indexOfPreset, and marks that row with setSelectedIndex; both setters trigger a full rebind. On
 * bind, each recycled PresetViewHolder is first reset to unchecked and then checked only if its
 * position equals selectedIndex, so at most one row shows as selected.
 */
package com.app.ui.equalizer;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.R;

import net.solnoto.zequalizer.engine.settings.PresetInfo;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Class that allows add presets to list.
 */
public class PresetAdapter extends RecyclerView.Adapter {

	private PresetSelectionListener listener;

	private List<PresetInfo> presets = new ArrayList<>();
	/**
	 * Position in presets of the checked row, with -1 meaning none. It is a list position, so it
	 * stays the same when setPresets swaps the list.
	 */
	private int selectedIndex;

	/**
	 * @param listener to handle list item (PresetInfo) clicks.
	 */
	public PresetAdapter(PresetSelectionListener listener) {
		this.listener = listener;
		this.selectedIndex = -1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// The cast holds because onCreateViewHolder returns a PresetViewHolder for every view
		// type.
		bindViewHolder((PresetViewHolder) viewHolder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	public void setPresets(List<PresetInfo> presets) {
		this.presets = presets;
		notifyDataSetChanged();
	}

	public PresetViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_eq_preset, parent, false);
		return new PresetViewHolder(view);
	}

	public void bindViewHolder(PresetViewHolder viewHolder, int position) {
		if (presets != null) {
			PresetInfo preset = presets.get(position);
			if (preset != null) {
				viewHolder.bind(preset, listener);
				// bind has already reset the holder to unchecked, so a recycled row that was
				// checked before does not stay checked unless this position matches.
				if (position == selectedIndex) {
					viewHolder.select();
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return (presets != null) ? presets.size() : 0;
	}

	/**
	 * Find position of given preset in list.
	 *
	 * @param preset target preset to find index of
	 * @return index of equal preset in list or {@code -1} if not found in list.
	 */
	public int indexOfPreset(PresetInfo preset) {
		if (presets != null) {
			for (int i = 0; i < presets.size(); i++) {
				// Matches by getIndex value, not by object identity: with presets whose indexes
				// are 3, 7 and 9, a different object with index 7 gives position 1.
				if (presets.get(i).getIndex() == preset.getIndex()) {
					return i;
				}
			}
		}
		return -1;
	}

	public void setSelectedIndex(int position) {
		// Positions outside 0..getItemCount()-1, including -1, are ignored, so this cannot clear
		// the selection, and with an empty or null list nothing can be selected.
		if (0 <= position && position < getItemCount()) {
			selectedIndex = position;
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the view of a single preset.
	 */
	public static class PresetViewHolder extends RecyclerView.ViewHolder {
		private AppCompatRadioButton radioButton;
		private LinearLayout rootLayout;

		@Nullable
		private PresetInfo preset;
		@Nullable
		private PresetSelectionListener listener;
		private View.OnClickListener clickListener;

		public PresetViewHolder(View itemView) {
			super(itemView);
			radioButton = (AppCompatRadioButton) itemView.findViewById(R.id.preset_button);
			// clicks are handled on the root layout container, not on the radio button.
			rootLayout = (LinearLayout) itemView.findViewById(R.id.root);
			// One listener per holder reads the preset and listener fields at click time, so it
			// follows whatever was last bound; clicks before the first bind do nothing.
			clickListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener != null && preset != null) {
						listener.onPresetSelected(preset);
					}
				}
			};
			rootLayout.setOnClickListener(clickListener);
		}

		void bind(PresetInfo preset, PresetSelectionListener listener) {
			this.preset = preset;
			this.listener = listener;
			radioButton.setText(preset.getName());
			radioButton.setChecked(false);
			rootLayout.setSelected(false);
		}

		void select() {
			rootLayout.setSelected(true);
			radioButton.setChecked(true);
		}
	}

}
