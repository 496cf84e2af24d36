/*
 * Shows the text of a location scenario as one feedback page. newInstance packs the dark flag, the
 * scenario id and the svcid into arguments, and onCreate unpacks them. onViewCreated looks up the
 * cached config by svcid, then the location config by scenario, styles the text and fills it in.
 * The page adds no answer of its own, so its response is empty.
 */
package vigo.sdk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import configs.FontSettings;
import configs.LocationConfig;
import scenarios.LocationScenario;

public class LocationFragment extends FeedbackFragment {

    private String svcid;
    private LocationScenario locationScenario;
    private boolean isDarkFlag;
    private LocationConfig locationConfig;

    private final static String TAG = "LocationFragment";

    private static final String SCENARIO_ID = "scenarioId";
    private static final String IS_DARK = "isDark";
    private static final String SVCID = "svcid";

    /**
     * The scenario is stored by its id and rebuilt with LocationScenario.fromId in onCreate, so
     * only a string has to survive in the arguments.
     */
    public static LocationFragment newInstance(LocationScenario scenario, boolean isDark, String svcid) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_DARK, isDark);
        args.putString(SCENARIO_ID, scenario.getId());
        args.putString(SVCID, svcid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDarkFlag = getArguments().getBoolean(IS_DARK);
            locationScenario = LocationScenario.fromId(getArguments().getString(SCENARIO_ID));
            svcid = getArguments().getString(SVCID);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView textBody = view.findViewById(R.id.location_text);
        // Configs are keyed by svcid. When no cache exists for it, locationConfig is not assigned
        // here and the text keeps whatever the layout provides.
        ConfigCache configCache = ConfigCache.configs.get(svcid);
        if (configCache != null) {
            locationConfig = configCache.locationConfigs.get(locationScenario);
        }
        // If the layout has no location_text view, styling and text are both skipped without
        // error.
        if (textBody != null) {
            if (isDarkFlag) {
                textBody.setTextColor(getResources().getColor(R.color.dark_text_color));
            }
            if (FontSettings.isCustomFontEnabled()) {
                // The custom font is loaded from the assets each time the view is created.
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/custom1.otf");
                textBody.setTypeface(customFont);
            }

            Logger.debug(TAG, "Setup Location TextBody");
            if (locationConfig != null) {
                textBody.setText(locationConfig.text);
            }
        }
    }

    @NonNull
    @Override
    Response getResponse() {
        // This anonymous response has a null value and empty text, so this page contributes
        // nothing to the answers collected.
        return new Response() {
            @Nullable
            @Override
            Integer getValue() {
                return null;
            }

            @NonNull
            @Override
            String getText() {
                return "";
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate((R.layout.fragment_location), container, false);
    }

}
