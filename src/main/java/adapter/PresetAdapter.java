package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.p74.player.R;

import equalizermodel.EqualizerPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The equalizer's presets as a list of radio rows. A tapped row is checked and handed to the
 * listener; a preset that could not be applied is taken off with {@link #removeAt(int)}.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetViewHolder> {

    @NonNull
    private final PresetListener listener;

    @NonNull
    private final List<EqualizerPreset> presets = new ArrayList<>();

    /**
     * Position of the checked row, or -1 for none.
     */
    private int selectedIndex = -1;

    public PresetAdapter(@NonNull PresetListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given presets in place of the ones shown before; no row is checked.
     */
    public void setPresets(@NonNull List<EqualizerPreset> presets) {
        this.presets.clear();
        this.presets.addAll(presets);
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Position of the preset with the same engine index, or -1 when it is not in the list.
     */
    public int indexOf(@NonNull EqualizerPreset preset) {
        for (int i = 0; i < presets.size(); i++) {
            if (presets.get(i).getIndex() == preset.getIndex()) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int position) {
        presets.remove(position);
        // The check stays on the same preset: it moves up with the rows below the removed one.
        if (position == selectedIndex) {
            selectedIndex = -1;
        } else if (position < selectedIndex) {
            selectedIndex--;
        }
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_eq_preset, parent, false);
        return new PresetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetViewHolder holder, int position) {
        holder.bind(presets.get(position), position == selectedIndex);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    private void onRowClicked(int position) {
        selectedIndex = position;
        notifyDataSetChanged();
        listener.onPresetSelected(presets.get(position));
    }

    /**
     * Holds the view of a single preset; clicks are taken on the whole row.
     */
    class PresetViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatRadioButton radioButton;
        private final LinearLayout rootLayout;

        PresetViewHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.preset_button);
            rootLayout = itemView.findViewById(R.id.root);
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onRowClicked(position);
                    }
                }
            });
        }

        void bind(@NonNull EqualizerPreset preset, boolean selected) {
            radioButton.setText(preset.getName());
            radioButton.setChecked(selected);
            rootLayout.setSelected(selected);
        }
    }
}
