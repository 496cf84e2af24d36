/*
 * Free-text comment page of the feedback flow. onCreateView inflates the layout and changes the
 * weights of the text input's first two children. onViewCreated then captures the edit text, and
 * the saved-state and response methods need that field to be set. The typed text survives
 * recreation under the "feedback" key, and getResponse wraps the current text in a
 * CommentResponse.
 */
package vigo.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CommentFragment extends FeedbackFragment {

    private TextInputEditText feedback;

    /**
     * A FrameLayout child gets weight 20 and a LinearLayout child gets weight 1. Any other view
     * type, or a null child, is left unchanged. The child keeps its current width and height. For
     * example, a FrameLayout next to a LinearLayout splits the spare space 20 to 1.
     */
    @UiThread
    private void adjustTextInputViewParams(@Nullable View view) {
        if (view != null) {

            float layoutWeight = 0;

            if (view instanceof FrameLayout) {
                layoutWeight = 20.0F;
            } else if (view instanceof LinearLayout) {
                layoutWeight = 1.0F;
            }

            // If needed, set new parameters to view
            if (layoutWeight != 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        view.getLayoutParams().width,
                        view.getLayoutParams().height,
                        layoutWeight);
                view.setLayoutParams(params);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // getChildAt returns null when the layout has fewer children, and
        // adjustTextInputViewParams skips a null view.
        LinearLayout inputLayout = (TextInputLayout) rootView.findViewById(R.id.comment_input_layout);

        // TextInputLayout is a LinearLayout, so we change weights of its inner views
        adjustTextInputViewParams(inputLayout.getChildAt(0));
        adjustTextInputViewParams(inputLayout.getChildAt(1));

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Reads the edit text captured in onViewCreated, so this assumes the view was created
        // before the state is saved.
        outState.putString("feedback", feedback.getEditableText().toString());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // The saved text is restored only when the key is present, so a bundle without it
            // leaves the field as the layout created it.
            if (savedInstanceState.containsKey("feedback"))
                feedback.setText(savedInstanceState.getString("feedback"));
        }
    }

    @NonNull
    @Override
    Response getResponse() {
        // The response holds the text as it is at call time, and an empty field gives an empty
        // string.
        return new CommentResponse(feedback.getEditableText().toString());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        feedback = view.findViewById(R.id.feedback_text);
    }
}
