/*
 * Shows equalizer presets in a list with an on/off switch and defers every decision to a
 * presenter. User actions such as switch toggles and preset taps go to the presenter. The
 * presenter sends loaded presets, status changes, deletions and errors back through the
 * EqualizerView methods. The presenter must be in place when injectDependencies finishes at the
 * end of onCreate; it is attached in onStart and detached in onStop. Switch updates made in code
 * go through setStatusSilently, so they are not sent back to the presenter as toggles.
 */
package com.app.ui.equalizer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.PresetAdapter;
import adapter.PresetListener;
import com.p74.player.R;
import com.app.analytics.di.AnalyticsModule;
import com.app.ui.equalizer.di.DaggerEqualizerComponent;
import com.app.ui.equalizer.di.EqualizerModule;
import dialog.AlertDialogBuilder;
import equalizermodel.EqualizerPreset;
import presenter.EqualizerPresenter;

import java.util.List;

public class EqualizerActivity extends AppCompatActivity implements
        EqualizerPresenter.EqualizerView,
        PresetListener {

    /**
     * Every use dereferences this without a null check, so it must be set before onStart calls
     * attach.
     */
    private EqualizerPresenter presenter;

    private RecyclerView presetList;
    private RecyclerView.LayoutManager layoutManager;
    private PresetAdapter presetAdapter;

    private SwitchCompat statusSwitch;
    /**
     * Kept in a field so setStatusSilently can detach and reattach the same instance.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);

        // Setup Window Insets
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        View contentContainer = findViewById(R.id.csl_activity_equalizer);
        // The window now draws edge to edge, so the container is padded by the system bar insets.
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return windowInsets;
        });

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here only because a toolbar was just installed; calling
        // it before setSupportActionBar risks a NullPointerException.
        actionBar.setDisplayHomeAsUpEnabled(true);

        presetList = findViewById(R.id.list_of_presets);
        layoutManager = new LinearLayoutManager(this);
        presetList.setLayoutManager(layoutManager);
        presetAdapter = new PresetAdapter(this);
        presetList.setAdapter(presetAdapter);

        statusSwitch = findViewById(R.id.switch_equalizer_status);
        // Any change made by the user calls toggleEqualizer whatever isChecked is, so the
        // presenter, not the switch, owns the state.
        checkedListener = (buttonView, isChecked) -> presenter.toggleEqualizer();
        statusSwitch.setOnCheckedChangeListener(checkedListener);

        // Runs after all views exist, which the presenter's later callbacks rely on.
        injectDependencies();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onPresetsLoaded(@NonNull List<EqualizerPreset> presets) {
        presetAdapter.setPresets(presets);
    }

    @Override
    public void onEqualizerStatusChanged(boolean isOn) {
        setStatusSilently(isOn);
        // Dims the list to 30% opacity while the equalizer is off. Only alpha changes, so the rows
        // still receive taps.
        if (isOn)
            presetList.setAlpha(1f);
        else
            presetList.setAlpha(0.3f);
    }

    @Override
    public void onPresetDeleted(@NonNull EqualizerPreset preset) {
        // A position of -1 means the preset is not in the adapter, so nothing is removed.
        int position = presetAdapter.indexOf(preset);
        if (position != -1) presetAdapter.removeAt(position);
    }

    @Override
    public void onPresetSelected(@NonNull EqualizerPreset preset) {
        presenter.selectPreset(preset);
    }

    @Override
    public void showErrorDialog(@NonNull EqualizerPresenter.EqualizerError error) {
        // Turns the switch off without notifying the presenter, so the error does not trigger
        // another toggle.
        setStatusSilently(false);

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error is acknowledged first, then the dialog closes itself through the
                // builder.
                error.acknowledge();

                builder.dismiss();
            }
        });
        builder.show();
    }

    private void setStatusSilently(boolean isOn) {
        // Removing the listener around setChecked stops the change from calling toggleEqualizer,
        // which would otherwise flip the state the presenter just reported.
        statusSwitch.setOnCheckedChangeListener(null);
        statusSwitch.setChecked(isOn);
        statusSwitch.setOnCheckedChangeListener(checkedListener);
    }

    /**
     * Takes a View so it can serve as a click handler; v is ignored.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    //DI

    private void injectDependencies() {
        // Builds the component with analytics and equalizer modules bound to this activity, then
        // injects into it.
        DaggerEqualizerComponent.builder()
                .activityModule(new AnalyticsModule(this))
                .equalizerModule(new EqualizerModule(this))
                .build()
                .injectActivity(this);
    }

    public void setPresenter(EqualizerPresenter presenter) {
        this.presenter = presenter;
    }
}
