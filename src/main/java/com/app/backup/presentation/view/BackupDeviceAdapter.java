/*
 * Shows device names as checkboxes and keeps the checked ones in a separate selection list.
 * RecyclerView inflates and binds rows through the adapter overrides. Each holder keeps a
 * reference to the adapter, edits the selection when its checkbox is clicked, then asks for a full
 * rebind. selectDevice can move a name to the top and preselect it, and getSelectedDevices hands
 * out the live selection.
 */
package com.app.backup.presentation.view;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.p74.player.R;

import java.util.ArrayList;
import java.util.List;

public final class BackupDeviceAdapter extends RecyclerView.Adapter {

    /**
     * Only the reference is stored, so selectDevice reorders the list the caller passed in.
     */
    private final List<String> devices;
    private List<String> selectedDevices = new ArrayList<>();

    public BackupDeviceAdapter(List<String> devices) {
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return newDeviceViewHolder(viewGroup, viewType);
    }

    public DeviceViewHolder newDeviceViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // attachToRoot is false because RecyclerView attaches item views itself. viewType is
        // ignored, so every row uses one layout.
        View view = inflater.inflate(R.layout.backup_device_item, viewGroup, false);
        return new DeviceViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindDevice((DeviceViewHolder) viewHolder, position);
    }

    public void bindDevice(DeviceViewHolder viewHolder, int position) {
        viewHolder.bind(devices.get(position));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Moves an existing name to index 0 and marks it selected. For example, [a, b, c] with c gives
     * [c, a, b] and selection [c]. Unknown names change nothing. It makes no notify call, so it
     * belongs before the adapter is attached.
     */
    public void selectDevice(String deviceName){
        if(devices.contains(deviceName)){
            devices.remove(deviceName);
            devices.add(0, deviceName);
            selectedDevices.add(deviceName);
        }
    }


    static final class DeviceViewHolder extends RecyclerView.ViewHolder {

        private BackupDeviceAdapter adapter;
        private CheckBox checkBox;

        private DeviceViewHolder(View itemView, BackupDeviceAdapter adapter) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.backup_device_check_box);
            this.adapter = adapter;
        }

        private void bind(String deviceName) {
            checkBox.setText(deviceName.replaceAll("[_]", " "));
            if (adapter.selectedDevices.contains(deviceName)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox has already toggled itself when onClick runs, so isChecked
                    // below gives the new state.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String deviceTitle = adapter.getDevices().get(position);
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        adapter.getSelectedDevices().remove(deviceTitle);
                    } else {
                        checkBox.setChecked(true);
                        adapter.getSelectedDevices().add(deviceTitle);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    public List<String> getSelectedDevices() {
        return selectedDevices;
    }

    private List<String> getDevices() {
        return devices;
    }
}
