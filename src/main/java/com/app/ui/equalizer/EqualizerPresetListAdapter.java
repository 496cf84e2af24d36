/*
 * Shows equalizer presets as a RecyclerView list of radio-button rows, with at most one row marked
 * as selected. Callers supply the list with setData and mark a row with selectItem, whose index
 * getPresetPosition can find; both calls redraw the whole list. Each ViewHolder keeps the preset
 * it is bound to, and its click handler reports that preset to the shared PresetItemClickListener.
 */
package com.app.ui.equalizer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import presets.Preset;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class EqualizerPresetListAdapter extends RecyclerView.Adapter<EqualizerPresetListAdapter.ViewHolder> {

  /**
   * Means both "nothing selected" and "preset not found".
   */
  private static final int NO_POSITION = -1;

  private PresetItemClickListener mPresetItemClickListener;
  private int mCurrentSelectedPosition;
  private List<Preset> mPresetsList;

  public EqualizerPresetListAdapter(@NonNull PresetItemClickListener presetItemClickListener) {

    this.mPresetsList = new ArrayList<>();
    this.mPresetItemClickListener = presetItemClickListener;
    this.mCurrentSelectedPosition = NO_POSITION;
  }

  /**
   * Linear search matching by getId() with ==, not by object identity; returns the first match.
   * Example: ids [4, 7, 9] and a preset with id 7 give 1; id 5 gives -1.
   */
  public int getPresetPosition(@NonNull Preset preset) {

    if (mPresetsList != null) {

      for (int i = 0; i < mPresetsList.size(); i++) {

        if (mPresetsList.get(i).getId() == preset.getId()) {

          return i;
        }
      }
    }

    return NO_POSITION;
  }

  public void selectItem(int position) {

    // Out-of-range positions, including -1 from getPresetPosition, are ignored and the old
    // selection stays.
    if (position >= 0 && position < getItemCount()) {

      mCurrentSelectedPosition = position;
      notifyDataSetChanged();
    }
  }

  public void setData(List<Preset> listPresets) {
    // The list is stored as given and the selected index is not reset, so it now points at the
    // same position in the new list; null is allowed and counts as empty.
    this.mPresetsList = listPresets;
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {

    if (mPresetsList != null) {

      // A null entry is skipped, so the holder keeps whatever it showed before.
      Preset preset = mPresetsList.get(position);

      if (preset != null) {

        viewHolder.bindData(preset, mPresetItemClickListener);

        // bindData always unchecks the row first, so a recycled holder that was selected before is
        // cleared unless this is the current position.
        if (position == mCurrentSelectedPosition) {

          viewHolder.select();
        }
      }
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_eq_preset, viewGroup, false);

    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {

    // A null list counts as zero items.
    return mPresetsList != null ? mPresetsList.size() : 0;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    private AppCompatRadioButton mPresetButton;
    private LinearLayout root;
    @Nullable
    private PresetItemClickListener presetItemClickListener;
    @Nullable
    private Preset preset;
    private View.OnClickListener listener;

    public ViewHolder(View itemView) {
      super(itemView);
      mPresetButton = itemView.findViewById(R.id.preset_button);
      root = itemView.findViewById(R.id.root);
      // One listener per holder reads the preset and callback fields at click time, so rebinding
      // changes what gets reported without re-registering; clicks before the first bind do
      // nothing.
      listener = new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (presetItemClickListener != null && preset != null) {
            presetItemClickListener.onPresetItemClick(preset);
          }
        }
      };
      // The click is taken on the whole row root, not only on the radio button.
      root.setOnClickListener(listener);
    }

    void bindData(@NonNull Preset preset, @NonNull PresetItemClickListener presetItemClickListener) {
      this.preset = preset;
      this.presetItemClickListener = presetItemClickListener;
      mPresetButton.setText(preset.getName());
      mPresetButton.setChecked(false);
      root.setSelected(false);
    }

    void select() {
      root.setSelected(true);
      mPresetButton.setChecked(true);
    }
  }
}
