/*
 * Star-rating page with optional labels at the low and high ends of the scale. newInstance puts
 * the labels and the scenario into arguments. onViewCreated reads them back, applies the custom
 * font when enabled and sets the labels. The rating is kept across recreation under "rating", and
 * getResponse turns it into a rounded RateResponse tagged with the scenario.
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
import androidx.appcompat.widget.AppCompatRatingBar;

import configs.FontSettings;

public class RateFragment extends FeedbackFragment {

    private AppCompatRatingBar ratingBar;
    private String lowText;
    private String highText;
    private String scenario;

    /**
     * To create instance of this fragment, use this method
     *
     * @param lowText  Low extreme label text. Can be null
     * @param highText High extreme label text. Can be null
     * @return RateFragment instance
     */
    public static RateFragment newInstance(String lowText, String highText, String scenario) {
        // A null label is left out of the bundle, so onViewCreated falls back to its "" default
        // and shows an empty label.
        Bundle bundle = new Bundle();

        if (lowText != null)
            bundle.putString("low_rate_text", lowText);

        if (highText != null)
            bundle.putString("high_rate_text", highText);

        RateFragment fragment = new RateFragment();
        // The scenario is stored unconditionally, and onViewCreated reads it with a "" default.
        bundle.putString("scenario", scenario);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // ratingBar is assigned in onViewCreated, so saving state relies on the view having been
        // created.
        outState.putFloat("rating", ratingBar.getRating());

        super.onSaveInstanceState(outState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rate, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The arguments are used without a null check, which depends on the fragment being built
        // through newInstance, since it always sets them.
        Bundle args = getArguments();

        ratingBar = view.findViewById(R.id.rate_bar);
        lowText = args.getString("low_rate_text", "");
        highText = args.getString("high_rate_text", "");
        scenario = args.getString("scenario", "");

        // These are typed as View and checked with instanceof, so a missing view or a non-TextView
        // is skipped instead of causing a cast failure.
        View textView1 = view.findViewById(R.id.low_rate_text);
        View textView2 = view.findViewById(R.id.high_rate_text);

        // Set font
        if (FontSettings.isCustomFontEnabled()) {
            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/custom1.otf");

            if (textView1 instanceof TextView) {
                ((TextView) textView1).setTypeface(font);
            }

            if (textView2 instanceof TextView) {
                ((TextView) textView2).setTypeface(font);
            }
        }

        // Set labels
        if (textView1 instanceof TextView) {
            ((TextView) textView1).setText(lowText);
        }

        if (textView2 instanceof TextView) {
            ((TextView) textView2).setText(highText);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // The rating is restored only when it was saved. Restoring runs after onViewCreated,
            // so ratingBar already exists here.
            if (savedInstanceState.containsKey("rating"))
                ratingBar.setRating(savedInstanceState.getFloat("rating"));
        }
    }

    @NonNull
    @Override
    Response getResponse() {
        // Math.round turns the float rating into a whole number, so 3.5 becomes 4 and 2.4 becomes
        // 2.
        return new RateResponse(Math.round(ratingBar.getRating()), scenario);
    }
}
