/*
 * Shows SessionInfo sessions in a RecyclerView, with a checkbox per row, and reports which ones
 * the user ticked. The constructor wraps each session in a SelectableDevice whose checked flag,
 * not the view, holds the selection, so the state survives row recycling. DeviceViewHolder writes
 * checkbox changes back into the currently bound SelectableDevice, and getSelectedDevices later
 * walks the list to collect the ticked sessions in display order.
 */
package app.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.auth.model.SessionInfo;

import com.p74.player.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    /**
     * Filled once in the constructor; the adapter offers no way to replace items, so positions
     * stay stable.
     */
    @NonNull
    private final List<SelectableDevice> items = new ArrayList<>();

    public DeviceListAdapter(@NonNull List<SessionInfo> list) {
        for (SessionInfo item : list) {
            // Every entry starts unchecked; the sessions are copied into wrappers, so later
            // changes to the passed list are not seen.
            items.add(new SelectableDevice(item));
        }
    }

    @NonNull
    public List<SessionInfo> getSelectedDevices() {
        // A fresh list on each call, in adapter order; empty if nothing is ticked.
        final List<SessionInfo> list = new ArrayList<>();
        for (SelectableDevice item : items) {
            if(item.isChecked()) {
                list.add(item.getDevice());
            }
        }
        return list;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_session_limit_item, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Pairs one session with its selection flag; the flag changes only through the holder's
     * checkbox listener.
     */
    static class SelectableDevice {
        @NonNull
        private final SessionInfo device;
        private boolean checked = false;

        SelectableDevice(@NonNull SessionInfo device) {
            this.device = device;
        }

        @NonNull
        SessionInfo getDevice() {
            return device;
        }

        boolean isChecked() {
            return checked;
        }

        void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView deviceName;
        @NonNull
        private final TextView ipText;
        @NonNull
        private final CheckBox checkBox;

        /**
         * Set by bind(); null only before the first bind, which the listener checks so early
         * callbacks are ignored.
         */
        @Nullable
        private SelectableDevice item;

        DeviceViewHolder(View view) {
            super(view);

            deviceName = view.findViewById(R.id.text_device);
            ipText = view.findViewById(R.id.text_ip);
            checkBox = view.findViewById(R.id.checkbox);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row flips the checkbox, which in turn fires the
                    // change listener below.
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (item != null) {
                        item.setChecked(isChecked);
                    }
                }
            });
        }

        void bind(@NonNull SelectableDevice item) {
            this.item = item;
            deviceName.setText(item.getDevice().getModel());
            ipText.setText(itemView.getContext().getString(R.string.limit_session_ip, item.getDevice().getIp()));
            // item is updated before this line, so the listener fired by setChecked writes into
            // the newly bound item, and since the value was just read from it the write changes
            // nothing.
            checkBox.setChecked(item.isChecked());
        }
    }
}
