/*
 * Runs a feedback questionnaire in a dialog-sized window and reports each answer or dismissal
 * through ResponseSender. onCreate reads the intent extras and any saved state, picks the layout
 * and window size from the static FeedbackSettings, and looks up the cached configs for the
 * session. It then calls setQuestion(0) to show the first question. onSend takes the current
 * answer, may swap in the "bad" scenario's questions when the rating is under the config minimum,
 * and calls setQuestion to advance. When no question remains, showBackground shows the
 * location-permission prompt, inflates a finish layout, or finishes. The send, close, back and
 * save handlers all find the on-screen question fragment by the tag "currentFragment".
 */
package vigo.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import config.FontSettings;
import config.LocationConfig;
import config.PerceptionConfig;
import scenario.LocationScenario;
import scenario.PerceptionScenario;
import vigo.sdk.utils.VigoSessionInfo;

/**
 * Hosts one question fragment at a time in fragment_holder and keeps the question cursor, the
 * scenario id and the finished flag in fields so they can be saved and restored across recreation.
 */
public class FeedbackActivity extends FragmentActivity {
    private static final String TAG = "VigoFeedbackActivity";
    /**
     * Keys shared by the launching intent extras and the saved-instance bundle; QUESTION_ID and
     * SCENARIO_ID are read from both, and a saved value wins over the extra.
     */
    static final String SCENARIO_ID = "scenarioId";
    static final String QUESTION_ID = "questionId";
    static final String RATING = "rating";
    static final String CURRENT_FRAGMENT = "currentFragment";
    static final String BLUR_RADIUS = "blurRadius";
    static final String PERCEPTION_SCENARIO_ID = "perceptionId";
    static final String LOCATION_SCENARIO_ID = "locationId";
    static final String REQUEST_LOCATION = "requestLocation";
    static final String SESSION_INFO = "sessionInfo";
    static final String IS_DARK = "isDark";
    /**
     * Same value as the literal 3 passed to requestPermissions in showLocation and checked in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 3;
    /**
     * Static, so finish clears and nulls it; otherwise the reference would outlive this activity
     * instance.
     */
    static WeakReference<Context> blurContext;
    /**
     * Run once from finish and then set to null, so a second finish call does not run it again.
     */
    static Runnable onFeedbackEnded;
    /**
     * Read from the BLUR_RADIUS extra in onCreate, defaulting to 0.
     */
    private float blurRadius;
    @Nullable
    private String currentScenarioId;
    @Nullable
    private String currentQuestionId;
    /**
     * Question list for currentScenarioId, taken from perceptionConfig; onCreate sets an empty
     * list when only the location prompt is wanted.
     */
    private List<Question> questions;
    private LocationScenario locationScenario;
    private PerceptionScenario perceptionScenario;
    /**
     * When true, reaching the end of the questions shows the location prompt instead of the finish
     * layout.
     */
    private boolean requestLocation = false;
    @Nullable
    LocationConfig locationConfig;
    private ConfigCache latestConfig;
    @Nullable
    PerceptionConfig perceptionConfig;
    private LocaleType localeType = null;
    /**
     * Set once no question remains; saved as "isFinished" and read by showBackground to choose
     * between the end screens and the rate layout.
     */
    private boolean isFinished = false;
    private boolean isDark = false;
    /**
     * Filled by findSurfaceViewChildren.
     */
    private View blurView;
    private VigoSessionInfo vigoSessionInfo;
    /**
     * Set true by an ACTION_UP on the wrapper and cleared by an ACTION_DOWN on feedback_layout; an
     * ACTION_UP on feedback_layout closes the form only while it is false.
     */
    boolean insideTouched = false;

    /**
     * Walks the view tree depth first and stores a SurfaceView in blurView. A group's scan stops
     * at its first direct SurfaceView child, but a match found deeper in an earlier child can be
     * replaced by one from a later sibling.
     */
    private void findSurfaceViewChildren(View view) {
        if (view instanceof SurfaceView) {
            this.blurView = view;
        } else if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            int count = root.getChildCount();

            for (int i = 0; i < count; i++) {
                View child = root.getChildAt(i);
                if (child instanceof SurfaceView) {
                    this.blurView = child;
                    Logger.info(TAG, "surfaceView was found: " + child);
                    break;
                }

                findSurfaceViewChildren(child);
            }
        }

    }

    /**
     * Removes the fragment tagged "currentFragment" so an inflated background layout can take its
     * place in fragment_holder; any exception from the transaction, such as committing after state
     * was saved, is logged and ignored.
     */
    private void removeCurrentFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        try {
            Fragment currentFragment = fragmentManager.findFragmentByTag("currentFragment");
            if (currentFragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(currentFragment);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            Logger.error(TAG, "exception", e);
        }
    }

    @UiThread
    private void setQuestion(int rating) {
        String previousQuestionId = this.currentQuestionId;
        Question activeQuestion = null;
        boolean found = false;
        Iterator questionsIterator = this.questions.iterator();

        while (true) {
            while (questionsIterator.hasNext()) {
                Question question = (Question) questionsIterator.next();
                // A top rating ends the questionnaire
                if (5 == rating) {
                    break;
                }

                if (!found && this.currentQuestionId != null) {
                    if (question.id.equals(this.currentQuestionId)) {
                        found = true;
                    }
                } else {
                    this.currentQuestionId = question.id;
                    activeQuestion = question;
                    found = true;
                    break;
                }
            }

            // A new question is shown only when one was picked and its id differs from the one on
            // screen; otherwise the finished branch runs.
            if (found && (previousQuestionId == null || !previousQuestionId.equals(this.currentQuestionId)) && activeQuestion != null) {
                Logger.infof(TAG, "Next question type %s", activeQuestion.type);
                TextView label = this.findViewById(R.id.question_text);
                View button = this.findViewById(R.id.primary_button);
                Typeface titleFont = null;
                Typeface buttonFont = null;
                // Custom fonts are loaded from assets on each call; the button falls back to the
                // title font when no button font is set.
                if (FontSettings.hasTitleFont()) {
                    titleFont = Typeface.createFromAsset(this.getAssets(), "fonts/custom1.otf");
                }

                if (FontSettings.hasButtonFont()) {
                    buttonFont = Typeface.createFromAsset(this.getAssets(), "fonts/custom1_button.otf");
                } else {
                    buttonFont = titleFont;
                }

                if (titleFont != null) {
                    label.setTypeface(titleFont);
                }

                if (buttonFont != null && button instanceof Button) {
                    ((Button) button).setTypeface(buttonFont);
                }

                label.setText(activeQuestion.text);
                if (button instanceof Button) {
                    ((Button) button).setText(activeQuestion.buttonText);
                }

                FragmentTransaction f = this.getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;
                FrameLayout fragmentHolder = this.findViewById(R.id.fragment_holder);
                // SELECT and SELECT_SINGLE share SelectAnswersFragment, with a flag telling them
                // apart. Any other type that is not RATE gets a CommentFragment.
                switch (activeQuestion.type) {
                    case SELECT:
                    case SELECT_SINGLE:
                        // Select questions need variants, so a missing list fails loudly here
                        // instead of creating an empty fragment.
                        if (activeQuestion.variants == null) {
                            throw new IllegalArgumentException("Variants are not provided for Select answers feedback question");
                        }

                        if ("audio_z".equals(FeedbackSettings.displayMode)) {
                            Logger.info(TAG, "Setup question fragment holder");
                            fragmentHolder.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.select_padding_top), 0, this.getResources().getDimensionPixelSize(R.dimen.select_padding_bottom));
                        }

                        fragment = SelectAnswersFragment.newInstance(activeQuestion.variants.toArray(new Variant[0]), activeQuestion.type == QuestionType.SELECT_SINGLE, isDark, perceptionScenario);
                        break;
                    case RATE:
                        // In the "audio_z" form factor the rating is taken from the layout's own
                        // rating bar, so no fragment is committed and showBackground inflates the
                        // rate layout instead.
                        if (!"audio_z".equals(FeedbackSettings.formFactor)) {
                            if ("audio_z".equals(FeedbackSettings.displayMode)) {
                                Logger.info(TAG, "Setup rate fragment holder");
                                fragmentHolder.setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.rate_padding_top), 0, this.getResources().getDimensionPixelSize(R.dimen.rate_padding_bottom));
                            }
                            // Passes max before min, matching the parameter order of
                            // RateFragment.newInstance.
                            fragment = RateFragment.newInstance(activeQuestion.ratingMax, activeQuestion.ratingMin, this.perceptionScenario.getId());
                            break;
                        } else {
                            this.showBackground();
                            return;
                        }
                    default:
                        fragment = new CommentFragment();
                }

                // Registering under "currentFragment" is what lets onSend, onClosed, onBackPressed
                // and onSaveInstanceState find this fragment.
                f.replace(R.id.fragment_holder, fragment, "currentFragment");
                f.commit();
            } else {
                // Reached when no next question was picked; showBackground then decides between
                // the location prompt, the finish layout and finishing.
                this.isFinished = true;
                this.showBackground();
                Logger.info(TAG, "No more questions, leaving the feedback now");
            }

            return;
        }
    }

    /**
     * Replaces the question UI with the location prompt: it adjusts the layout for the "audio_z"
     * form factor, shows LocationFragment, turns the primary button into a permission request and
     * relabels both buttons. The answer arrives in onRequestPermissionsResult.
     */
    private void showLocation() {
        Logger.info(TAG, "showLocation");
        // currentScenarioId is checked only when the form factor matches. A null id counts as
        // empty.
        if ("audio_z".equals(FeedbackSettings.formFactor) && (this.currentScenarioId == null || this.currentScenarioId.isEmpty())) {
            Resources resources = this.getResources();
            RelativeLayout ll = (RelativeLayout) this.findViewById(R.id.action_holder);
            // The rating bar is looked up by resource name in the app's package, so a missing id
            // gives 0 and null, and nothing is removed.
            RatingBar ratingBar = this.findViewById(resources.getIdentifier("rating_bar", "id", this.getPackageName()));
            if (ll != null && ratingBar != null) {
                ll.removeView(ratingBar);
            }

            LinearLayout linearLayout = (LinearLayout) this.findViewById(resources.getIdentifier("feedback_body", "id", this.getPackageName()));
            if (linearLayout != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                // Halves the body's layout weight, for example from 2.0 to 1.0; each call halves
                // it again.
                layoutParams.weight /= 2.0F;
                linearLayout.setLayoutParams(layoutParams);
            }
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // vigoSessionInfo is never null here because onCreate replaces a missing one with a new
        // instance.
        fragmentTransaction.replace(R.id.fragment_holder, LocationFragment.newInstance(this.locationScenario, isDark, vigoSessionInfo.sessionId), "currentFragment");
        fragmentTransaction.commit();
        Button activateButton = this.findViewById(R.id.primary_button);
        activateButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {

                // On Android 12 and later the request asks for both fine and coarse location;
                // older versions ask for fine location only.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                } else {
                    ActivityCompat.requestPermissions(FeedbackActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                }
            }
        });
        TextView questionLabel = this.findViewById(R.id.question_text);
        View refuseButton = this.findViewById(R.id.close_button);
        refuseButton.setVisibility(View.VISIBLE);
        // The weight is changed only when the button sits in a LinearLayout; other parents keep
        // their own params.
        if (activateButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activateButton.getLayoutParams();
            params.weight = 0.5F;
            activateButton.setLayoutParams(params);
        }

        String text = null;
        String buttonText = null;
        String secondaryText = null;
        // Text precedence: strings from locationConfig override localized strings for localeType,
        // which override the default resources.
        if (this.localeType != null) {
            text = LocaleType.getLocalizedString(this, R.string.location_question, this.localeType.getCode());
            buttonText = LocaleType.getLocalizedString(this, R.string.location_allow, this.localeType.getCode());
            secondaryText = LocaleType.getLocalizedString(this, R.string.location_deny, this.localeType.getCode());
        } else {
            Resources res = this.getResources();
            text = res.getString(R.string.location_question);
            buttonText = res.getString(R.string.location_allow);
            secondaryText = res.getString(R.string.location_deny);
        }

        if (this.locationConfig != null) {
            text = this.locationConfig.title;
            buttonText = this.locationConfig.buttonText;
            secondaryText = this.locationConfig.secondaryText;
        }

        questionLabel.setText(text);
        activateButton.setText(buttonText);
        if (refuseButton instanceof Button) {
            ((Button) refuseButton).setText(secondaryText);
        }

    }

    /**
     * Makes action_holder fill its parent with a layout weight of 55; onResume calls this on short
     * screens.
     */
    void askResize() {
        RelativeLayout actionHolder = findViewById(R.id.action_holder);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1, 55.0F);
        actionHolder.setLayoutParams(params);
    }

    @Override
    public void finish() {
        super.finish();
        if (FeedbackSettings.customFields != null) {
            Logger.info(TAG, "feedbackCustomFields = null");
            FeedbackSettings.customFields.extraFields = null;
        }
        if (blurContext != null) {
            if (blurContext.get() != null) {
                blurContext.clear();
            }
            FeedbackActivity.blurContext = null;
        }
        if ("audio_z".equals(FeedbackSettings.displayMode)) {
            overridePendingTransition(0, 0);
        }
        if (onFeedbackEnded != null) {
            onFeedbackEnded.run();
            onFeedbackEnded = null;
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("currentFragment");
        Response response = null;
        if (!(fragment instanceof RateFragment) && (!"audio_z".equals(FeedbackSettings.formFactor) || fragment != null)) {
            if (fragment instanceof SelectAnswersFragment) {
                response = new SelectResponse(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SelectResponse.CloseReason.BACK_PRESSED, this.perceptionScenario.getId());
            } else if (fragment instanceof LocationFragment) {
                // The scenario id is passed without its first two characters, as in onClosed and
                // onRequestPermissionsResult.
                response = new LocationResponse(false, this.locationScenario.getId().substring(2));
            }
        } else {
            response = new RateResponse(-2, this.perceptionScenario.getId());
        }

        if (response != null) {
          ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId, response, vigoSessionInfo.token);
        }

        super.onBackPressed();
    }

    @UiThread
    public void onClosed(View view) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("currentFragment");
        Response response = null;
        if (!(fragment instanceof RateFragment) && (!"audio_z".equals(FeedbackSettings.formFactor) || fragment != null)) {
            if (fragment instanceof SelectAnswersFragment) {
                response = new SelectResponse(Collections.EMPTY_LIST, Collections.EMPTY_LIST, SelectResponse.CloseReason.CROSS_PRESSED, this.perceptionScenario.getId());
            } else if (fragment instanceof LocationFragment) {
                response = new LocationResponse(false, this.locationScenario.getId().substring(2));
            }
        } else {
            response = new RateResponse(-1, this.perceptionScenario.getId());
        }

        if (response != null) {
            ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId, response, vigoSessionInfo.token);
        }

        this.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        Bundle extras = this.getIntent().getExtras();
        // The activity cannot run without extras, so launching it without any throws instead of
        // showing an empty form.
        if (extras == null) {
            throw new IllegalArgumentException("No group provided to FeedbackActivity");
        } else {
            this.isDark = extras.getBoolean(IS_DARK, false);
            this.requestLocation = extras.getBoolean(REQUEST_LOCATION, false);
            // A missing session info is replaced by a new one, so every later sessionId, userId
            // and token read has an object to use.
            vigoSessionInfo = (VigoSessionInfo)extras.getParcelable(SESSION_INFO);
            if(vigoSessionInfo == null){
                vigoSessionInfo = new VigoSessionInfo();
            }
            Display display = this.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            super.onCreate(savedInstanceState);
            int orientation = this.getResources().getConfiguration().orientation;
            // In the "audio_z" form factor the window is 85% of the screen width and 65% of its
            // height, or 85% in landscape (orientation 2). Example: a 1000 x 2000 px screen in
            // portrait gives 850 x 1300.
            if ("audio_z".equals(FeedbackSettings.formFactor)) {
                this.getWindow().setLayout((int)((double)width * 0.85), (int)((double)height * 0.65));
                if (this.isDark) {
                    this.setContentView(R.layout.activity_feedback_dark);
                } else {
                    this.setContentView(R.layout.activity_feedback);
                }

                if (orientation == 2) {
                    this.getWindow().setLayout((int)((double)width * 0.85), (int)((double)height * 0.85));
                }
            } else if ("audio_z".equals(FeedbackSettings.displayMode)) {
                this.setTheme(R.style.FeedbackTheme);
                this.setContentView(R.layout.activity_feedback);
                LinearLayout wrapper = (LinearLayout) this.findViewById(R.id.wrapper);
                LinearLayout feedbackLayout = (LinearLayout) this.findViewById(R.id.feedback_layout);
                int wrapperWidth = this.getResources().getDimensionPixelSize(R.dimen.wrapper_width);

                Logger.info(TAG, "w: " + width + " h: " + height);
                this.getWindow().setLayout(wrapperWidth, height);
                feedbackLayout.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // Action 1 is ACTION_UP and action 0 is ACTION_DOWN, so a down clears the
                        // flag and a matching up with the flag still clear closes the form.
                        if (event.getAction() == 1 && !FeedbackActivity.this.insideTouched) {
                            onClosed(null);
                        }

                        if (event.getAction() == 0) {
                            FeedbackActivity.this.insideTouched = false;
                        }

                        return true;
                    }
                });
                wrapper.setOnTouchListener(new android.view.View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_UP marks the touch as inside, and ACTION_OUTSIDE (4) closes the
                        // form.
                        if (event.getAction() == 1) {
                            FeedbackActivity.this.insideTouched = true;
                        }

                        if (event.getAction() == 4) {
                            onClosed(null);
                        }

                        return true;
                    }
                });
                View refuse = this.findViewById(R.id.close_button);
                refuse.setOnTouchListener(new TouchConsumer());
                View allow = this.findViewById(R.id.primary_button);
                allow.setOnTouchListener(new TouchConsumer());
            } else {
                // In the default mode the window is 85% of the screen width and 75% of its height.
                this.setContentView(R.layout.activity_feedback);
                this.getWindow().setLayout((int)((double)width * 0.85), (int)((double)height * 0.75));
            }

            if (savedInstanceState != null && savedInstanceState.containsKey(QUESTION_ID)) {
                this.currentQuestionId = savedInstanceState.getString(QUESTION_ID);
            }

            if (savedInstanceState != null && savedInstanceState.containsKey(SCENARIO_ID)) {
                this.currentScenarioId = savedInstanceState.getString(SCENARIO_ID);
            }

            // Saved state takes priority, so after recreation the scenario shown before is kept
            // even if onSend had switched it to "bad".
            this.currentScenarioId = this.currentScenarioId != null ? this.currentScenarioId : extras.getString(SCENARIO_ID);
            this.localeType = FeedbackSettings.defaultLocale;
            if (extras.containsKey(PERCEPTION_SCENARIO_ID)) {
                this.perceptionScenario = PerceptionScenario.fromId(extras.getString(PERCEPTION_SCENARIO_ID));
            }

            if (extras.containsKey(LOCATION_SCENARIO_ID)) {
                this.locationScenario = LocationScenario.fromId(extras.getString(LOCATION_SCENARIO_ID));
            }

            // Configs come from the per-session ConfigCache entry and are keyed by the scenario
            // objects built from the extras; with no cache entry both configs stay null.
            if (this.latestConfig == null) {
                this.latestConfig = ConfigCache.instances.get(vigoSessionInfo.sessionId);
                if (this.latestConfig != null) {
                    this.perceptionConfig = this.latestConfig.perceptionConfigs.get(this.perceptionScenario);
                    Logger.info(TAG, "location scenario: " + this.locationScenario);
                    this.locationConfig = this.latestConfig.locationConfigs.get(this.locationScenario);
                    Logger.info(TAG, "location config: " + this.locationConfig);
                }
            }

            View button = this.findViewById(R.id.primary_button);
            View refuseButton = this.findViewById(R.id.close_button);
            Typeface titleFont = null;
            Typeface buttonFont = null;
            if (FontSettings.hasTitleFont()) {
                titleFont = Typeface.createFromAsset(this.getAssets(), "fonts/custom1.otf");
            }

            if (FontSettings.hasButtonFont()) {
                buttonFont = Typeface.createFromAsset(this.getAssets(), "fonts/custom1_button.otf");
            } else {
                buttonFont = titleFont;
            }

            if (button != null) {
                button.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        onSend(v);
                    }
                });
                if (button instanceof Button && buttonFont != null) {
                    ((Button) button).setTypeface(buttonFont);
                }

                // The send label is localized only when there is no perception config and a
                // default locale is set.
                if (button instanceof Button && this.perceptionConfig == null && this.localeType != null) {
                    ((Button) button).setText(LocaleType.getLocalizedString(this, R.string.send, this.localeType.getCode()));
                }
            }

            if (refuseButton != null) {
                refuseButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        onClosed(v);
                    }
                });
                if (refuseButton instanceof Button) {
                    if (this.localeType != null) {
                        ((Button) refuseButton).setText(LocaleType.getLocalizedString(this, R.string.close, this.localeType.getCode()));
                    }

                    if (buttonFont != null) {
                        ((Button) refuseButton).setTypeface(buttonFont);
                    }
                }
            }

            this.blurRadius = extras.getFloat(BLUR_RADIUS, 0.0F);
            Logger.infof(TAG, "Started for scenario %s", this.currentScenarioId);
            // Without an initialized FeedbackSettings.sdk there is nothing to report to, so the
            // activity finishes at once.
            if (FeedbackSettings.sdk == null) {
                this.finish();
            } else {
                Object questionTextLabel;
                // Precedence makes this (scenario id and cached config) or requestLocation or no
                // location config; only a location config with neither scenario data nor a
                // location request ends here.
                if (this.currentScenarioId != null && this.latestConfig != null || this.requestLocation || this.locationConfig == null) {
                    questionTextLabel = this.perceptionConfig;
                    if (questionTextLabel != null) {
                        // questions stays null when there is no perception config or it has no
                        // list for this scenario id.
                        this.questions = ((PerceptionConfig)questionTextLabel).questionsByScenario.get(this.currentScenarioId);
                    }

                    TextView questionTextLabel1 = this.findViewById(R.id.question_text);
                    // A rating passed in the extras is shown on the layout's rating bar and locked
                    // so it cannot be changed.
                    if ("audio_z".equals(FeedbackSettings.formFactor) && extras.containsKey(RATING)) {
                        float rating = extras.getFloat(RATING);
                        RatingBar ratingBar = this.findViewById(R.id.rating_stars);
                        if (ratingBar != null) {
                            ratingBar.setRating(rating);
                            ratingBar.setIsIndicator(true);
                        }
                    }

                    // Without questions the activity finishes unless a location request is
                    // pending. In that case an empty list plus isFinished leads setQuestion(0)
                    // straight to showBackground, and from there to showLocation.
                    if (this.questions == null) {
                        if (!this.requestLocation) {
                            Logger.warnf(TAG, "Invalid scenarioId %s given to FeedbackActivity", this.currentScenarioId);
                            this.finish();
                            return;
                        }

                        this.questions = new ArrayList();
                        this.isFinished = true;
                    }

                    // After recreation only the label is refreshed; the question fragment itself
                    // is not recreated here.
                    if (this.currentQuestionId != null) {

                        for (Question question : this.questions) {
                            if (question.id.equals(this.currentQuestionId)) {
                                if (titleFont != null) {
                                    questionTextLabel1.setTypeface(titleFont);
                                }

                                questionTextLabel1.setText(question.text);
                                break;
                            }
                        }
                    } else {
                        if (extras.containsKey(QUESTION_ID)) {
                            this.currentQuestionId = extras.getString(QUESTION_ID);
                        }

                        // If the QUESTION_ID extra names "q1" and the list is [q1, q2],
                        // setQuestion picks q2, the question after the given id.
                        this.setQuestion(0);
                    }

                    // Reapplies the saved label text, rating bar lock and finished flag.
                    // showBackground then rebuilds the finish, location or rate view that was on
                    // screen.
                    if (savedInstanceState != null) {
                        if ("audio_z".equals(FeedbackSettings.formFactor) && savedInstanceState.containsKey("ratingBarIsIndicator")) {
                            RatingBar ratingBar = this.findViewById(R.id.rating_stars);
                            if (ratingBar != null) {
                                ratingBar.setIsIndicator(savedInstanceState.getBoolean("ratingBarIsIndicator"));
                            }
                        }

                        if (savedInstanceState.containsKey("questionText")) {
                            questionTextLabel1.setText(savedInstanceState.getString("questionText"));
                        }

                        if (savedInstanceState.containsKey("isFinished")) {
                            this.isFinished = savedInstanceState.getBoolean("isFinished");
                        }

                        this.showBackground();
                    }

                } else {
                    Logger.warn(TAG, "No scenario provided to feedback activity");
                    this.finish();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= 23 && requestCode == 3) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                boolean grant = false;
                // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; a denial the system would
                // still explain to the user saves the ask-location flag in ConfigCache.
                if (grantResults[i] == -1) {
                    if (this.shouldShowRequestPermissionRationale(permission)) {
                        Logger.info(TAG, "Save askLocation flag for permission: " + permission);
                        ConfigCache.saveAskLocationFlag();
                    }
                } else if (grantResults[i] == 0) {
                    grant = true;
                }
                try {
                    ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId, new LocationResponse(grant, this.locationScenario.getId().substring(2)), vigoSessionInfo.token);
                }catch (Exception e){
                    Logger.info(TAG,"onRequestPermissionsResult: " + e.getMessage());
                }
            }
        }

        this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume Activity");
        if (!"audio_z".equals(FeedbackSettings.displayMode)) {
            Display display = this.getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            float density = this.getResources().getDisplayMetrics().density;
            float dpHeight = (float)metrics.heightPixels / density;
            if ((double)dpHeight < 700.0D) {
                this.askResize();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(QUESTION_ID, this.currentQuestionId);
        outState.putString(SCENARIO_ID, this.currentScenarioId);
        TextView questionTextLabel = this.findViewById(R.id.question_text);
        outState.putString("questionText", questionTextLabel.getText().toString());
        // The cast assumes every fragment tagged "currentFragment" is a FeedbackFragment.
        FeedbackFragment fragment = (FeedbackFragment)this.getSupportFragmentManager().findFragmentByTag("currentFragment");
        if (fragment != null) {
            this.getSupportFragmentManager().saveFragmentInstanceState(fragment);
        }

        RatingBar ratingBar;
        if ("audio_z".equals(FeedbackSettings.formFactor)) {
            ratingBar = this.findViewById(R.id.rating_stars);
            if (ratingBar != null) {
                outState.putBoolean("ratingBarIsIndicator", ratingBar.isIndicator());
            }
        }

        outState.putBoolean("isFinished", this.isFinished);
    }

    @UiThread
    public void onSend(View view) {
        FeedbackFragment fragment = (FeedbackFragment)this.getSupportFragmentManager().findFragmentByTag("currentFragment");
        Response data = null;
        int rating = 0;
        if (fragment != null) {
            data = fragment.getResponse();
            // A null rating from the response counts as 0, which is below any positive minRating.
            rating = data.getRating() != null ? data.getRating() : 0;
            if (rating == 5) {
                Logger.info(TAG, "Don't Clear");
            } else if (this.perceptionConfig != null && this.perceptionConfig.minRating > rating) {
                // Ratings below the threshold continue with the follow-up questions of the "bad" scenario
                this.questions = this.perceptionConfig.questionsByScenario.get("bad");
                this.currentScenarioId = "bad";
            }

            try {
                ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId, data, vigoSessionInfo.token);
            } catch (Exception ignored) {
            }
        } else if ("audio_z".equals(FeedbackSettings.formFactor)) {
            RatingBar ratingBar = this.findViewById(R.id.rating_stars);
            // The bar is locked before sending so the value reported and the one shown stay the
            // same.
            ratingBar.setIsIndicator(true);
            rating = (int)ratingBar.getRating();
            if (rating == 5) {
                Logger.info(TAG, "Don't Clear");
            } else if (this.perceptionConfig != null && this.perceptionConfig.minRating > rating) {
                this.questions = this.perceptionConfig.questionsByScenario.get("bad");
                this.currentScenarioId = "bad";
            }

            try {
                ResponseSender.send(vigoSessionInfo.sessionId, vigoSessionInfo.userId, new RateResponse((int)ratingBar.getRating(), this.perceptionScenario.getId()), vigoSessionInfo.token);
            } catch (Exception ignored) {
            }

            // The rating container is removed and the holder's margins are zeroed, so the next
            // question fragment gets the whole holder.
            FrameLayout fragmentHolder = this.findViewById(R.id.fragment_holder);
            fragmentHolder.removeView(this.findViewById(R.id.rating_container));
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)fragmentHolder.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            fragmentHolder.setLayoutParams(params);
        } else {
            // With no fragment outside the "audio_z" form factor nothing is sent, but
            // setQuestion(0) still runs.
            Logger.warn(TAG, "Failed to find the fragment, skip send response");
        }
        this.setQuestion(rating);
    }

    /**
     * Draws the screen for the current state. When finished, it shows the location prompt if
     * requested, else an app-supplied finish layout, else finishes. Otherwise, for a RATE
     * question, it inflates the rate layout with an editable rating bar.
     */
    void showBackground() {
        if (this.isFinished) {
            if (this.requestLocation) {
                this.showLocation();
                return;
            }
            // The layout is found by name at runtime, and 0 means the app's package does not
            // supply it.
            int finishBackground = this.findResource("background_finish_layout", "layout");
            if (finishBackground != 0) {
                FrameLayout fragmentHolder = this.findViewById(R.id.fragment_holder);
                this.removeCurrentFragment();
                // The current fragment is removed first, so the inflated finish layout is added to
                // an emptied holder.
                this.getLayoutInflater().inflate(finishBackground, fragmentHolder);
                Button closeButton = this.findViewById(R.id.primary_button);
                closeButton.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
                TextView templater = this.findViewById(R.id.question_text);
                if (this.localeType != null) {
                    closeButton.setText(LocaleType.getLocalizedString(this, R.string.close, this.localeType.getCode()));
                    templater.setText(LocaleType.getLocalizedString(this, R.string.finish_message, this.localeType.getCode()));
                } else {
                    closeButton.setText(R.string.close);
                    templater.setText(R.string.finish_message);
                }

                return;
            }

            this.finish();
        } else {
            QuestionType type = null;

            // Finds the type of the question on screen; if none matches currentQuestionId, type
            // stays null and nothing is inflated.
            for (Question question : this.questions) {
                if (question.id.equals(this.currentQuestionId)) {
                    type = question.type;
                    break;
                }
            }

            if (type == QuestionType.RATE) {
                int ratebackground = this.findResource("background_rate_layout", "layout");
                if (ratebackground != 0) {
                    FrameLayout fragmentHolder = this.findViewById(R.id.fragment_holder);
                    this.removeCurrentFragment();
                    this.getLayoutInflater().inflate(ratebackground, fragmentHolder);
                    RatingBar ratingBar = this.findViewById(R.id.rating_stars);
                    if (ratingBar != null) {
                        ratingBar.setIsIndicator(false);
                    }
                }
            }
        }

    }

    /**
     * Resolves a resource id by name and type in this package; getIdentifier gives 0 when it is
     * not found, and any exception also yields 0.
     */
    private int findResource(String resourceName, String methodName) {
        int resourceValue = 0;
        String methodContext = this.getPackageName();

        try {
            resourceValue = this.getResources().getIdentifier(resourceName, methodName, methodContext);
        } catch (Exception ignored) {
        }

        return resourceValue;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation. Example: 10 dp at density 2.75
     * is 27.5, plus 0.5 gives 28.
     */
    int dpToPixels(int dp) {
        float scale = this.getResources().getDisplayMetrics().density;
        return  (int)((float)dp * scale + 0.5F);
    }
}
