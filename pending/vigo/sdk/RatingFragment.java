/*
 * Inline rating prompt placed over the host activity for one perception scenario. onCreateView
 * follows the cached config from the session id to the PERCEPTION_1 config and then to the
 * questions of the current scenario, and it shows the first question. On send, a rating below 5
 * opens FeedbackActivity with the scenario, question, rating and session data; otherwise the card
 * turns into a thank-you message and can remove itself after a timeout. Both paths report the
 * rounded rating through ResponseSender. All settings come from the argument constructor, so an
 * instance made with the no-argument constructor has a null context and session info.
 */
package vigo.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import configs.PerceptionConfig;
import scenarios.LocationScenario;
import scenarios.PerceptionScenario;
import vigo.sdk.utils.VigoSessionInfo;

public class RatingFragment extends Fragment {

    private static final String TAG = "RatingFragment";

    private AppCompatRatingBar ratingBar;
    private Context context;

    /**
     * requestLocation is only the caller's request; onRatingSend lets the cached config override
     * it.
     */
    private boolean requestLocation = false, isDark = false;

    /**
     * Milliseconds the thank-you message stays before the fragment removes itself. Zero or less
     * keeps it on screen.
     */
    private long timeout;
    private boolean animated;

    /**
     * Fixed to PERCEPTION_1: it picks the perception config and tags the sent RateResponse.
     */
    private PerceptionScenario perceptionScenario = PerceptionScenario.PERCEPTION_1;

    @Nullable
    private String currentScenarioId;

    @Nullable
    private String currentQuestionId;

    @Nullable
    private LocationScenario locationScenario;

    @Nullable
    private PerceptionConfig perceptionConfig;

    /**
     * Filled in onCreateView, and onRatingSend reuses it to decide on location.
     */
    private ConfigCache latestConfig = null;
    private List<Question> questions;
    private VigoSessionInfo vigoSessionInfo;

    public RatingFragment(Context context, boolean requestLocation, long timeout,
                          String currentScenarioId, boolean animated, boolean isDark, VigoSessionInfo vigoSessionInfo) {
        this.context = context;

        this.requestLocation = requestLocation;
        this.timeout = timeout;
        this.currentScenarioId = currentScenarioId;
        this.animated = animated;
        this.isDark = isDark;
        this.vigoSessionInfo = vigoSessionInfo;
    }

    public RatingFragment() {
    }

    /**
     * With animation on, rating_hide plays first and the removal runs when it ends. Otherwise the
     * removal happens at once. A NullPointerException, for example when the activity or view is
     * already gone, is logged instead of being thrown.
     */
    private void removeFragment() {
        try {
            if (animated) {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rating_hide);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        // The fragment finds itself through the manager by its own tag, so it must
                        // have been added with a tag.
                        Fragment thisFragment = manager.findFragmentByTag(getTag());
                        transaction.remove(thisFragment);
                        transaction.commit();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                getView().startAnimation(anim);
            } else {

                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment thisFragment = manager.findFragmentByTag(getTag());
                transaction.remove(thisFragment);
                transaction.commit();
            }
        } catch (NullPointerException e) {
            Log.e(TAG, "Got NullPointerException while deleting Fragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Logger.debugFormat(TAG, "Started for scenario %s", currentScenarioId);

        View view = inflater.inflate(R.layout.fragment_rating, container, false);

        ratingBar = view.findViewById(R.id.rating_bar);
        Button closeButton = view.findViewById(R.id.close_button);
        Button sendButton = view.findViewById(R.id.send_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFragment();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRatingSend();
            }
        });

        // A null session info, or no cache entry for the session id, leaves latestConfig null, and
        // then questions is never loaded.
        latestConfig = vigoSessionInfo == null ? null : ConfigCache.configs.get(vigoSessionInfo.sessionId);
        if (latestConfig != null) {
            perceptionConfig = latestConfig.perceptionConfigs.get(perceptionScenario.getId());
            if (perceptionConfig != null) {
                questions = perceptionConfig.questions.get(currentScenarioId);
            }
        }
        // Returning null means no view is shown when the scenario has no questions. The buttons
        // wired above then belong to a view that is never used.
        if (questions == null) {
            return null;
        }

        TextView questionText = view.findViewById(R.id.question_text);
        // Only the first question of the list is ever shown.
        questionText.setText(questions.get(0).text);

        return view;
    }

    @UiThread
    public void onRatingSend() {
        // A rating below 5 goes to FeedbackActivity, but only if a context was supplied.
        // Otherwise, including 5 stars, the thank-you path runs. With a threshold of 3, a rating
        // of 2.5 sends scenario "bad", a rating of 4 keeps the current scenario and still opens
        // the activity, and 5 shows the thanks.
        float rating = ratingBar.getRating();
        if (5.0f > rating && context != null) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            // questions was loaded in onCreateView. Reaching here means that view was shown, so
            // the list is non-null.
            currentQuestionId = questions.get(0).id;

            if (perceptionConfig != null) {
                // The rename to "bad" lasts past this call, because currentScenarioId is a field.
                if (perceptionConfig.threshold > rating) {
                    currentScenarioId = "bad";
                }
            }

            // A false request stays false. A true request is replaced by the config's LOCATION_1
            // setting when a config is cached, and stays true when none is cached.
            boolean isLocationRequired = requestLocation;
            if (requestLocation && latestConfig != null) {
                isLocationRequired = latestConfig.isLocationEnabled(LocationScenario.LOCATION_1);
            }
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from the stored context even if that
            // context is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("scenarioId", currentScenarioId);
            intent.putExtra("questionId", currentQuestionId);
            intent.putExtra("rating", rating);
            intent.putExtra("isDark", isDark);
            intent.putExtra("requestLocation", isLocationRequired);
            intent.putExtra("sessionInfo", this.vigoSessionInfo);
            context.startActivity(intent);
            removeFragment();
        } else {
            // The thank-you path removes the rating holder and the rating bar from their parents
            // and reuses question_text for the thanks message. The ratingBar field still holds the
            // detached bar, so the send below can still read its rating.
            RelativeLayout ratingHolder = getView().findViewById(R.id.rating_holder);
            TextView thanksText = getView().findViewById(R.id.question_text);
            LinearLayout innerHolder = getView().findViewById(R.id.inner_holder);

            // The height is read before the views are removed and then pinned, so the card keeps
            // its size instead of shrinking around the shorter message.
            int lastHeight = innerHolder.getHeight();
            ((ViewManager) ratingHolder.getParent()).removeView(ratingHolder);
            ((ViewManager) ratingBar.getParent()).removeView(ratingBar);
            ViewGroup.LayoutParams innerParams = innerHolder.getLayoutParams();
            innerParams.height = lastHeight;
            innerHolder.setLayoutParams(innerParams);
            innerHolder.setGravity(17);
            thanksText.setText(R.string.thanks_for_feedback);
            if (timeout > 0) {
                // Ticks arrive every 1000 ms but are ignored; only onFinish matters. For example,
                // a timeout of 3000 removes the card after about three seconds.
                new CountDownTimer(timeout, 1000) {
                    @Override
                    public void onTick(long l) {
                    }

                    @Override
                    public void onFinish() {
                        removeFragment();
                    }
                }.start();
            }
        }

        // The shared callback is cleared on both paths once a rating has been sent.
        if (FeedbackSettings.instance != null) {
            FeedbackSettings.instance.feedbackCallback = null;
        }

        try {
            // The response is tagged with the perception scenario id, not currentScenarioId, and
            // the rating is rounded, so 4.5 is sent as 5. A null session info fails inside this
            // try and is swallowed along with send errors.
            ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId,
                    new RateResponse(Math.round(ratingBar.getRating()), perceptionScenario.getId()), vigoSessionInfo.token);
        } catch (Exception e) {
            // Sending failures are ignored
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The rating is saved even when the view was never shown, because ratingBar is assigned
        // before onCreateView can return null.
        outState.putFloat("rating", ratingBar.getRating());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // Unlike the save above, there is no key check here, so a bundle without "rating" sets
            // the bar to getFloat's default of 0.
            ratingBar.setRating(savedInstanceState.getFloat("rating"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
