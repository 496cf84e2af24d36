/*
 * Answer-choice page that shows one CheckBox per variant, either many-of or single choice.
 * newInstance packs the variants, the single and dark flags and the scenario id. onViewCreated
 * builds the boxes in variant order with ids equal to their index, records indices whose c flag is
 * set in excluding, and adds a listener that enforces single choice and those indices. The
 * checkboxes list is shared by the listener, getResponse and the save and restore methods. Saving
 * writes the states in reverse order and restoring reverses them back, so a save followed by a
 * restore returns the same states.
 */
package vigo.sdk;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import configs.FontSettings;
import scenarios.PerceptionScenario;

public class SelectAnswersFragment extends FeedbackFragment {

    /**
     * The position of each box in this list equals its view id and the position of its variant.
     * The listener and restore code index into it on that basis.
     */
    private final ArrayList<CheckBox> checkboxes = new ArrayList<>();
    /**
     * Indices of variants with c set. When one of these boxes is checked it clears every other
     * box, and checking any other box unchecks it.
     */
    private List<Integer> excluding;
    private boolean single;

    private String scenario;

    private static String TAG = "SelectAnswersFragment";

    /**
     * To create instance of this fragment, use this method
     *
     * @param items Items which list to display
     * @return SelectAnswersFragment instance
     */
    static SelectAnswersFragment newInstance(@NonNull Variant[] items, boolean single, boolean isDark, PerceptionScenario perceptionScenario) {
        // The scenario is stored as its id string, and onViewCreated reads it back with a ""
        // default.
        Bundle bundle = new Bundle();

        SelectAnswersFragment fragment = new SelectAnswersFragment();
        bundle.putParcelableArray("items", items);
        bundle.putBoolean("single", single);
        bundle.putBoolean("isDark", isDark);
        bundle.putString("scenario", perceptionScenario.getId());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @NonNull
    Response getResponse() {
        // Each box adds its checked state, and its text if checked or "" if not. For boxes A, B
        // and C with only A checked, that gives [true, false, false] and ["A", "", ""]. After
        // reversal the response gets [false, false, true] and ["", "", "A"].
        List<Boolean> booleans = new ArrayList<>(checkboxes.size());
        List<String> values = new ArrayList<>(checkboxes.size());

        for (CheckBox checkbox : checkboxes) {
            boolean changeCheckbox = checkbox.isChecked();
            booleans.add(changeCheckbox);

            if (changeCheckbox)
                values.add(String.valueOf(checkbox.getText()));
            else
                values.add("");
        }

        // Response values go in reverse checkbox order
        Collections.reverse(booleans);
        Collections.reverse(values);
        Response response = new SelectResponse(booleans, values, SelectResponse.CloseReason.DEFAULT, scenario);
        return response;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // booleans[0] holds the last checkbox, which matches the reversed order used in
        // getResponse.
        boolean[] booleans = new boolean[checkboxes.size()];

        for (int i = 0; i < checkboxes.size(); i++) {
            booleans[i] = checkboxes.get(checkboxes.size() - i - 1).isChecked();
        }

        outState.putBooleanArray("checkedStates", booleans);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_answers, container, false);
    }

    /**
     * The left padding grows by the intrinsic width of checkbox_button only when both
     * FeedbackSettings ids equal "audio_z". In every other case, including a failure to get the
     * drawable, delta stays 0 and the padding is unchanged.
     */
    private void setPaddingJellyBean(CheckBox checkBox) {
        int delta = 0;

        try {
            if ("audio_z".equals(FeedbackSettings.primaryId) && "audio_z".equals(FeedbackSettings.secondaryId)) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.checkbox_button);
                int width = drawable.getIntrinsicWidth();
                delta += width;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Exception: ", e);
        }

        Logger.debug(TAG, "delta is: " + delta);

        checkBox.setPadding(checkBox.getPaddingLeft() + delta, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Arguments are required; without them the page cannot build its choices and fails at
        // once.
        if (bundle == null) throw new InvalidParameterException("No arguments provided to SelectAnswersFragment");

        // Get copy of variant array contained in fragment bundle
        Variant[] variants;
        try {
            // A missing array makes items null. An element that is not a Variant makes copyOf
            // throw. Both are caught, leave variants null and end in the exception below.
            Parcelable[] items = bundle.getParcelableArray("items");
            variants = Arrays.copyOf(items, items.length, Variant[].class);
        } catch (Exception e) {
            variants = null;
        }

        if (variants == null) throw new InvalidParameterException("No items to select provided to SelectAnswersFragment");
        List<Variant> variantList = new ArrayList<>(Arrays.asList(variants.clone()));

        single = bundle.getBoolean("single", false);
        boolean dark = bundle.getBoolean("isDark", false);
        scenario = bundle.getString("scenario", "");

        LinearLayout container = view.findViewById(R.id.answers_container);
        int layoutId = dark ? R.layout.item_answer_dark : R.layout.item_answer;

        // Set container layout direction based on locale
        if (FeedbackSettings.locale == LocaleType.ARABIC) {
            container.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            container.setGravity(Gravity.START);
        }

        int orientation = getResources().getConfiguration().orientation;

        // Clearing first keeps the list positions in step with the ids restarted at 0 when the
        // view is rebuilt.
        checkboxes.clear();
        container.removeAllViews();
        int id = 0;
        excluding = new ArrayList<>(1);
        for (Variant variant : variantList) {
            CheckBox checkBox = (CheckBox) getActivity().getLayoutInflater().inflate(layoutId, container, false);

            // Set item layout direction based on locale
            if (FeedbackSettings.locale == LocaleType.ARABIC) {
                checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) checkBox.getLayoutParams();
                lp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                checkBox.setLayoutParams(lp);
            }

            checkBox.setText(variant.b);
            // The index recorded here is the id this box gets below, because id is only
            // incremented after this point.
            if (variant.c) {
                excluding.add(id);
            }

            // In single mode, and for boxes in excluding, the radio drawable is used.
            if (single || variant.c) {
                checkBox.setButtonDrawable(dark ? R.drawable.radio_button_dark : R.drawable.radio_button);
            }

            checkBox.setId(id++);

            // See if there's custom fonts to set
            if (FontSettings.isCustomFontEnabled()) {
                Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/custom1.otf");

                checkBox.setTypeface(customFont);
            }

            checkboxes.add(checkBox);
            container.addView(checkBox);

            // The listener reacts only to a box becoming checked. In single mode every other box
            // is unchecked first.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        if (single) {
                            for (CheckBox other : checkboxes) {
                                if (other != compoundButton) other.setChecked(false);
                            }
                        }
                        // When the box just checked is in excluding, or the page is in single
                        // mode, all boxes are cleared and the checked box is checked again.
                        // Otherwise each box in excluding is unchecked. For boxes 0 to 2 with
                        // index 2 in excluding and single off, checking 0 unchecks 2, while
                        // checking 2 clears 0 and 1 and leaves 2 checked.
                        for (Integer var : excluding) {
                            CheckBox enabled = checkboxes.get(var);
                            if (enabled.equals(compoundButton) || single) {
                                for (int j = 0; j < checkboxes.size(); j++) {
                                    checkboxes.get(j).setChecked(false);
                                }
                                compoundButton.setChecked(true);
                                continue;
                            }
                            enabled.setChecked(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("checkedStates")) {
                boolean[] booleans = savedInstanceState.getBooleanArray("checkedStates");

                // A saved array whose length differs from the rebuilt box count, for example after
                // the variants changed, is treated as invalid instead of being applied partly.
                if (booleans == null || booleans.length != checkboxes.size())
                    throw new InvalidParameterException("Invalid saved state");

                // The list order changes here. We should set first list value to last checkbox
                for (int i = 0; i < booleans.length; i++) {
                    // This mirrors onSaveInstanceState: booleans[0] goes back to the last box, so
                    // each box gets its own saved state.
                    checkboxes.get(booleans.length - i - 1).setChecked(booleans[i]);
                }
            }
        }
    }
}
