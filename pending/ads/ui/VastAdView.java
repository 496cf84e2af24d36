/*
 * Shows an ad's control layout over an Activity and keeps it in step with player, voice, ad-state
 * and current-ad events, and with clicks on its controls. Player and voice events are ignored
 * unless isInteractive(), whose three-valued skippable is resolved by updateSkipState from the
 * stat bucket or the current ad. startPlayback builds the layout once on the UI thread:
 * chooseLayout picks the voice, portrait or landscape layout, setupLayout hides controls and wires
 * clicks, and attachView adds the ROOT view and the banner. Progress events update the time labels
 * and reveal skip, and closeAd removes the views and sends ViewEvent CLOSE.
 */
package ads.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.VoiceAdPlugin;
import app.dialog.VoiceEvent;

import com.pelrorio.fenvelia.FenveliaApi;
import com.pelrorio.vast.VASTExtension;
import com.pelrorio.vast.model.VASTFile;
import com.pelrorio.vast.model.VASTInline;
import com.pelrorio.vast.model.VASTSkipOffset;

import fenvelia.player.AdPlayer;

import hr.AdInfo;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Objects;

import sq.AdStateEvent;
import sq.FenveliaEvent;
import sq.Event;
import sq.PlayerEvent;
import sq.UserEvent;

import tq.FenveliaPlugin;

import xq.InteractionFlag;

import yq.AdLayout;
import yq.ControlEntry;
import yq.ControlKey;
import yq.ControlViews;
import yq.LayoutType;
import yq.ViewEvent;

/**
 * Registers itself as the click listener of every wired control, so onClick dispatches all button
 * presses by looking the view up in the layout.
 */
public abstract class VastAdView extends FenveliaPlugin implements AdLayout, PlayerEvent.Listener, VoiceEvent.Listener, AdStateEvent.Listener, FenveliaEvent.Listener, View.OnClickListener {
    public static final String ID = "k";
    private static final String TAG = "k";
    /**
     * Held weakly so the plugin does not keep the Activity alive; every read of it checks get()
     * for null and gives up quietly when the Activity is gone.
     */
    protected WeakReference<Activity> activityRef;
    /**
     * The clickable, focusable overlay that showAdView adds when skip is pressed; it is separate
     * from the layout's ROOT view, which getAdView returns.
     */
    protected View adView;
    protected BannerImageView banner;
    /**
     * When non-null, getContainer returns this instead of the Activity's content view.
     */
    protected ViewGroup container;
    /**
     * Set by CLOSEABLE (true) and SKIPPABLE (false) player events; it decides whether a SKIP click
     * closes the view or sends a skip event.
     */
    private boolean closeable;
    /**
     * Read from the "controls" extension in chooseLayout and kept unchanged when an ad has no such
     * extension; updateControls acts only when it is true, hideControls only when it is false.
     */
    private boolean controlsEnabled = false;
    private ControlViews layout;
    /**
     * NONE means not yet resolved; TRUE makes this view active, FALSE keeps it passive for the
     * current ad.
     */
    private InteractionFlag.Value skippable = InteractionFlag.Value.NONE;
    /**
     * Stops startPlayback from building the layout twice; it is replaced by attachView's result
     * and cleared when closeAd removes the ROOT view.
     */
    private boolean started;
    /**
     * Taken from the current ad in chooseLayout and checked against the position on every progress
     * update.
     */
    private VASTSkipOffset skipOffset;
    /**
     * True from a voice START until STOP, RESPONSE or FAIL, so STOP shows the processing indicator
     * only after listening really began.
     */
    private boolean trackingStarted;

    public VastAdView(Activity activity) {
        setActivity(activity);
    }

    /**
     * Returns null once the Activity has been collected.
     */
    private View createOverlayLayout() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        linearLayout.setBackgroundColor(0);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(81);
        linearLayout.setFocusable(true);
        linearLayout.setClickable(true);
        return linearLayout;
    }

    /**
     * Removes only the skip overlay; the layout's ROOT view is removed separately in closeAd.
     */
    private void removeAdView() {
        if (adView != null) {
            ViewGroup container = getContainer();
            if (container != null) {
                container.removeView(adView);
            }
            adView = null;
        }
    }

    @Override
    public void destroy() {
        // Views are queued for removal and CLOSE is sent before the base class tears down.
        closeAd();
        super.destroy();
    }

    /**
     * With controls enabled it does nothing and leaves PLAY and PAUSE to updateControls.
     */
    private void hideControls() {
        if (!controlsEnabled && layout != null) {
            if (layout.hasView(ControlKey.SKIP)) {
                layout.getView(ControlKey.SKIP).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.CONTROLS)) {
                layout.getView(ControlKey.CONTROLS).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.PLAY)) {
                layout.getView(ControlKey.PLAY).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.PAUSE)) {
                layout.getView(ControlKey.PAUSE).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.REWIND)) {
                layout.getView(ControlKey.REWIND).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.POSITIVE)) {
                layout.getView(ControlKey.POSITIVE).setVisibility(View.GONE);
            }
            if (layout.hasView(ControlKey.NEGATIVE)) {
                layout.getView(ControlKey.NEGATIVE).setVisibility(View.GONE);
            }
        }
    }

    /**
     * This resolves NONE lazily. It stays NONE, and so returns false, while there is no Fenvelia or
     * no current ad.
     */
    private boolean isInteractive() {
        if (skippable == InteractionFlag.Value.NONE) {
            updateSkipState(null);
        }
        return skippable == InteractionFlag.Value.TRUE;
    }

    private boolean isVoiceReady() {
        // Looked up by name on each call; without a voice plugin the view is never held open for
        // voice after an ad ends.
        VoiceAdPlugin voiceAdPlugin = getFenvelia().getComponent("voice", VoiceAdPlugin.class);
        if (voiceAdPlugin == null) {
            return false;
        }
        VoiceAdPlugin.State state = voiceAdPlugin.getState();
        return state == VoiceAdPlugin.State.READY || state == VoiceAdPlugin.State.PROCESS;
    }

    /**
     * Builds a fresh layout for the current ad; the banner stays invisible until showBanner finds
     * a companion, and skip stays hidden until the offset is reached or a SKIPPABLE event arrives.
     */
    private void setupLayout() {
        layout = chooseLayout(getInline());
        if (layout == null) {
            Log.e(TAG, "Layout has not built");
            return;
        }
        if (layout.hasView(ControlKey.BANNER)) {
            ((ViewGroup) layout.getView(ControlKey.BANNER)).setVisibility(View.INVISIBLE);
        }
        if (layout.hasView(ControlKey.SKIP)) {
            layout.getView(ControlKey.SKIP).setVisibility(View.GONE);
        }
        hideControls();
        // Only these keys get clicks; a key the layout lacks is skipped.
        for (ControlKey controlKey : new ControlKey[]{
                ControlKey.REWIND,
                ControlKey.PLAY,
                ControlKey.PAUSE,
                ControlKey.LOGO,
                ControlKey.LINK,
                ControlKey.POSITIVE,
                ControlKey.NEGATIVE,
                ControlKey.SKIP}) {
            if (layout.hasView(controlKey)) {
                layout.getView(controlKey).setOnClickListener(this);
            }
        }
    }

    private void onPlayerState(PlayerEvent event) {
        if (isInteractive()) {
            switch (event.getType()) {
                // Repeated PLAYING events are harmless because startPlayback checks started.
                case PLAYING -> startPlayback();
                case PAUSE -> {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    // View changes must run on the UI thread, so the visibility update is handed
                    // to it.
                    activity.runOnUiThread(() -> updateControls(PlayerEvent.Type.PAUSE));
                }
                case PLAY -> {
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(() -> updateControls(PlayerEvent.Type.PLAY));
                }
                case PROGRESS -> {
                    // Progress is shown only while a player exists.
                    if (getFenvelia().getPlayer() != null) {
                        updateProgress(event.position, event.duration);
                    }
                }
                case CLOSEABLE, SKIPPABLE -> {
                    // CLOSEABLE sets closeable and hides skip; SKIPPABLE clears closeable and
                    // shows skip.
                    boolean equals = event.getType() == PlayerEvent.Type.CLOSEABLE;
                    closeable = equals;
                    setSkipVisible(!equals);
                }
            }
        }
    }

    /**
     * Times are divided by 1000 for display. Example: time 12500, duration 30000 gives sec = 17500
     * / 1000 = 17, so TIME_LEFT shows "17", POSITION "12" and DURATION "30".
     */
    private void updateProgress(int time, int duration) {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            int sec = (duration - time) / 1000;
            // Checked inside the runnable because the layout may not be built when it runs.
            if (layout == null) {
                return;
            }
            if (layout.hasView(ControlKey.TIME_LEFT)) {
                ((TextView) layout.getView(ControlKey.TIME_LEFT)).setText(formatSeconds(sec));
            }
            if (layout.hasView(ControlKey.PROGRESS)) {
                SeekBar seekBar = (SeekBar) layout.getView(ControlKey.PROGRESS);
                // Max is set before progress because a SeekBar clamps progress to its current max.
                seekBar.setMax(duration);
                seekBar.setProgress(time);
            }
            if (layout.hasView(ControlKey.POSITION)) {
                ((TextView) layout.getView(ControlKey.POSITION)).setText(formatSeconds(time / 1000));
            }
            if (layout.hasView(ControlKey.DURATION)) {
                ((TextView) layout.getView(ControlKey.DURATION)).setText(formatSeconds(duration / 1000));
            }
            // Once VASTSkipOffset.isReached reports true for this position and duration, skip is
            // shown on every later progress update.
            if (skipOffset != null && VASTSkipOffset.isReached(skipOffset, time, duration)) {
                setSkipVisible(true);
            }
        });
    }

    private void onVastEvent(VoiceEvent.Status status) {
        if (isInteractive()) {
            switch (status) {
                case START:
                    // Listening hides skip and shows the listening indicators.
                    setSkipVisible(false);
                    setControlsVisibility(View.VISIBLE, ControlKey.VOICE_LISTENING, ControlKey.VOICE_INDICATOR);
                    trackingStarted = true;
                    return;
                case STOP:
                    if (trackingStarted) {
                        setControlsVisibility(View.VISIBLE, ControlKey.VOICE_PROCESSING);
                        trackingStarted = false;
                    }
                    // Listening indicators are hidden on every STOP, even without a preceding
                    // START.
                    setControlsVisibility(View.INVISIBLE, ControlKey.VOICE_LISTENING, ControlKey.VOICE_INDICATOR);
                    return;
                case RESPONSE:
                // A response and a failure both clear all three voice indicators and end the
                // listen.
                case FAIL:
                    setControlsVisibility(View.INVISIBLE, ControlKey.VOICE_LISTENING, ControlKey.VOICE_PROCESSING, ControlKey.VOICE_INDICATOR);
                    trackingStarted = false;
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * No-op while there is no layout; keys the layout lacks are skipped.
     */
    private void setControlsVisibility(int visibility, ControlKey<?>... controls) {
        if (layout != null) {
            for (ControlKey controlKey : controls) {
                if (layout.hasView(controlKey)) {
                    layout.getView(controlKey).setVisibility(visibility);
                }
            }
        }
    }

    private void setSkipVisible(boolean visible) {
        if (layout != null && layout.hasView(ControlKey.SKIP)) {
            View view = layout.getView(ControlKey.SKIP);
            // GONE rather than INVISIBLE so a hidden skip takes no space; bringToFront draws it
            // above its siblings.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                view.bringToFront();
            }
        }
    }

    /**
     * PLAYING and PLAY both show PAUSE and hide PLAY, PAUSE does the reverse, and any other type
     * changes nothing.
     */
    private void updateControls(PlayerEvent.Type state) {
        if (controlsEnabled) {
            if (layout == null) {
                Log.w(TAG, "Bundle  not found");
                return;
            }
            if (state == PlayerEvent.Type.PLAYING) {
                if (layout.hasView(ControlKey.PLAY)) {
                    layout.getView(ControlKey.PLAY).setVisibility(View.GONE);
                }
                if (layout.hasView(ControlKey.PAUSE)) {
                    layout.getView(ControlKey.PAUSE).setVisibility(View.VISIBLE);
                }
            } else if (state == PlayerEvent.Type.PLAY) {
                if (layout.hasView(ControlKey.PLAY)) {
                    layout.getView(ControlKey.PLAY).setVisibility(View.GONE);
                }
                if (layout.hasView(ControlKey.PAUSE)) {
                    layout.getView(ControlKey.PAUSE).setVisibility(View.VISIBLE);
                }
            } else if (state == PlayerEvent.Type.PAUSE) {
                if (layout.hasView(ControlKey.PLAY)) {
                    layout.getView(ControlKey.PLAY).setVisibility(View.VISIBLE);
                }
                if (layout.hasView(ControlKey.PAUSE)) {
                    layout.getView(ControlKey.PAUSE).setVisibility(View.GONE);
                }
            }
        }
    }

    private void attachBanner(ViewGroup viewGroup, ImageView imageView) {
        if (imageView != null) {
            // A View may have only one parent, so it is detached first; addView would throw
            // IllegalStateException otherwise.
            ViewGroup parent = (ViewGroup) imageView.getParent();
            if (parent != null) {
                parent.removeView(imageView);
            }
            viewGroup.addView(imageView);
        }
    }

    private void showAdView() {
        // The overlay is added at most once; adView stays set until removeAdView clears it.
        if (adView == null) {
            ViewGroup container = getContainer();
            if (container != null) {
                View overlay = createOverlayLayout();
                adView = overlay;
                container.addView(overlay);
            }
        }
    }

    // Decides whether this view is active for the current ad and reports the decision to Fenvelia.
    private void updateSkipState(VASTInline inline) {
        FenveliaApi fenvelia = getFenvelia();
        // A stored stat-bucket value wins; the ad is consulted only when there is none.
        InteractionFlag.Value value = fenvelia == null ? null : fenvelia.getStatBucket(getId());
        if (value == null) {
            if (inline == null) {
                inline = fenvelia == null ? null : fenvelia.getCurrentAd();
            }
            if (inline != null) {
                boolean skipped = inline.isViewDisabled();
                // Example: no bucket value and isViewDisabled() false gives TRUE and
                // addEvent(getId(), getType(), true); the event is reported only when the value is
                // computed here.
                value = skipped ? InteractionFlag.Value.FALSE : InteractionFlag.Value.TRUE;
                if (fenvelia != null) {
                    fenvelia.addEvent(getId(), getType(), !skipped);
                }
            }
        }
        if (value == null) {
            // Stays NONE when neither source answers, so isInteractive tries again on the next
            // call.
            value = InteractionFlag.Value.NONE;
        }
        skippable = value;
        Objects.toString(skippable);
        Objects.toString(value);
    }

    private ControlViews chooseLayout(VASTInline inline) {
        VASTExtension extension = null;
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.i(TAG, "Activity is null");
            return null;
        }
        // Reset on every call so a previous ad's offset is never kept.
        skipOffset = inline != null ? inline.skipOffset : null;
        if (inline != null && inline.extensions != null) {
            if (inline.extensions.containsKey("controls")) {
                extension = inline.extensions.get("controls");
            }
            if (extension != null) {
                // A non-numeric value, like any number other than 1, leaves controls disabled.
                try {
                    controlsEnabled = 1 == Integer.parseInt(extension.value);
                } catch (NumberFormatException e) {
                    controlsEnabled = false;
                }
            }
        }
        // A voice ad takes precedence over orientation.
        if (inline != null && inline.isVoice()) {
            return getLayoutFactory().createLayout(LayoutType.VOICE, activity);
        }
        // Any orientation other than portrait gets the landscape layout.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? getLayoutFactory().createLayout(LayoutType.PORTRAIT, activity) : getLayoutFactory().createLayout(LayoutType.LANDSCAPE, activity);
    }

    private void showBanner(VASTInline inline, Activity activity) {
        if (inline != null && activity != null && layout != null) {
            if (layout.hasView(ControlKey.BANNER)) {
                ViewGroup viewGroup = (ViewGroup) layout.getView(ControlKey.BANNER);
                AdInfo adInfo = getFenvelia().getAdInfo();
                VASTFile file = null;
                if (adInfo != null) {
                    // AdInfo picks which companion file to show; without AdInfo or a match the
                    // banner container is hidden.
                    file = adInfo.selectFile(inline.companions);
                }
                if (file != null) {
                    // Fixed now for the click listener: voice ads send their clicks to the
                    // FENVELIA_VOICE target.
                    final boolean isInteractive = inline.isVoice();
                    banner = new BannerImageView(activity, file.url, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserEvent.Target target = isInteractive ? UserEvent.Target.FENVELIA_VOICE : UserEvent.Target.FENVELIA;
                            getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.CLICK, target));
                        }
                    });
                    // No completion is needed; the image appears when the download finishes.
                    banner.load(null);
                    viewGroup.setVisibility(View.VISIBLE);
                    attachBanner(viewGroup, banner);
                    return;
                }
                viewGroup.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Returns true only when the ROOT view was added; startPlayback stores this in started, so a
     * failed attach lets a later call try again.
     */
    private boolean attachView() {
        VASTInline inline = getInline();
        // The "linkTxt" extension supplies the LINK label; without it the label is left as the
        // layout built it.
        VASTExtension extension = (inline == null || inline.extensions == null || !inline.extensions.containsKey("linkTxt")) ? null : inline.extensions.get("linkTxt");
        boolean addComplete = true;
        if (layout != null && layout.hasView(ControlKey.LINK) && extension != null) {
            TextView textView = (TextView) layout.getView(ControlKey.LINK);
            textView.setText(extension.value);
            // Selecting the TextView lets a marquee ellipsize scroll the text.
            textView.setSelected(true);
            ((TextView) layout.getView(ControlKey.LINK)).setVisibility(View.VISIBLE);
        }

        ViewGroup container = getContainer();
        if (container != null) {
            View view = getAdView();
            if (view != null) {
                container.addView(view, new ViewGroup.LayoutParams(-1, -1));
                // SHOW is sent only after the ROOT view is really in the container.
                getFenvelia().getEventBus().send(new ViewEvent(ViewEvent.Action.SHOW));
            } else {
                Log.e(TAG, "View container not found");
                addComplete = false;
            }
        } else {
            addComplete = false;
        }
        // The banner is set up even when attaching failed.
        showBanner(inline, activityRef.get());
        return addComplete;
    }

    private VASTInline getInline() {
        FenveliaApi fenvelia = getFenvelia();
        if (fenvelia == null) {
            return null;
        }
        return fenvelia.getCurrentAd();
    }

    @Override
    public sq.Event[] getDependencies() {
        // The event types this plugin receives, matching its four listener interfaces.
        return new Event[]{PlayerEvent.TYPE, VoiceEvent.VOICE, AdStateEvent.TYPE, FenveliaEvent.TYPE};
    }

    public ViewGroup getContainer() {
        ViewGroup viewGroup = container;
        if (viewGroup != null) {
            return viewGroup;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            Log.w(TAG, "Activity is null");
            return null;
        }
        // Falls back to the Activity's content view, the root that holds its layout.
        return (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public View getAdView() {
        if (layout != null) {
            // Returns the layout's ROOT view, not the adView overlay field.
            return layout.getView(ControlKey.ROOT);
        }
        return null;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public void onAdEvent(FenveliaEvent event) {
        Objects.toString(event);
        if (event.getType() == FenveliaEvent.Type.UPDATE_CURRENT_AD) {
            // The new ad is passed on so the state is judged on it rather than on a fresh
            // getCurrentAd lookup.
            updateSkipState(event.inline);
        }
    }

    @Override
    public void onAdState(AdStateEvent event) {
        switch (event.getType()) {
            case READY, PREPARE:
                updateSkipState(null);
                return;
            case COMPLETED, FAILED, SKIPPED:
                // A finished, failed or skipped ad closes the view unless the voice plugin is
                // ready or processing, which keeps it open for voice input.
                if (!isVoiceReady()) {
                    closeAd();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onEvent(VoiceEvent event) {
        onVastEvent(event.getType());
    }

    @Override
    public void onPlayerEvent(PlayerEvent event) {
        onPlayerState(event);
    }

    @Override
    public void onVideoFinished() {
        // After closing, playback restarts the layout if Fenvelia is still playing.
        closeAd();
        FenveliaApi fenvelia = getFenvelia();
        if (fenvelia != null && fenvelia.isPlaying()) {
            startPlayback();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are resolved by view id; a view with no entry is ignored.
        ControlEntry entry = layout != null ? layout.getEntry(view.getId()) : null;
        if (entry != null) {
            ControlKey key = entry.key;
            if (key == ControlKey.REWIND) {
                AdPlayer player = getFenvelia().getPlayer();
                if (player != null) {
                    player.rewind();
                    return;
                }
                return;
            }
            if (key == ControlKey.PLAY) {
                getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.RESUME));
                return;
            }
            if (key == ControlKey.PAUSE) {
                getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.PAUSE));
                return;
            }
            if (key == ControlKey.LOGO) {
                // The logo opens a fixed web address with ACTION_VIEW, only while the Activity is
                // still alive.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://vendor.example"));
                Context context = activityRef.get();
                if (context != null) {
                    context.startActivity(intent);
                    return;
                }
                return;
            }
            if (key == ControlKey.LINK) {
                getFenvelia().open();
                return;
            }
            if (key == ControlKey.SKIP) {
                // While not closeable, the overlay is shown and a SKIP event is sent; once
                // closeable, the view is closed and a paused player is resumed.
                if (!closeable) {
                    showAdView();
                    getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.SKIP));
                    return;
                } else {
                    closeAd();
                    AdPlayer player = getFenvelia().getPlayer();
                    // Only a PAUSED player is resumed; other states are left as they are.
                    if (player == null || player.getState() != AdPlayer.PlayerState.PAUSED) {
                        return;
                    }
                    player.resume();
                    return;
                }
            }
            if (key == ControlKey.POSITIVE) {
                getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.CLICK_POSITIVE));
            } else if (key == ControlKey.NEGATIVE) {
                getFenvelia().getEventBus().send(new UserEvent(UserEvent.Action.CLICK_NEGATIVE));
            }
        }
    }

    /**
     * The two runnables run in order on the UI thread: first the overlay goes, then the ROOT view,
     * clearing started so the next startPlayback rebuilds. CLOSE is sent from the calling thread,
     * so off the UI thread it may go out before the removals run; with no Activity nothing
     * happens.
     */
    public void closeAd() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                removeAdView();
            });
            activity.runOnUiThread(() -> {
                View adView = getAdView();
                if (adView != null) {
                    getContainer().removeView(adView);
                    started = false;
                }
            });
            FenveliaApi fenvelia = getFenvelia();
            if (fenvelia != null) {
                fenvelia.getEventBus().send(new ViewEvent(ViewEvent.Action.CLOSE));
            }
        }
    }

    /**
     * Swaps in a new weak reference and clears the old one.
     */
    public void setActivity(Activity activity) {
        Reference reference = activityRef;
        activityRef = new WeakReference(activity);
        if (reference != null) {
            reference.clear();
        }
    }

    @Override
    public void setFenvelia(FenveliaApi fenveliaApi) {
        super.setFenvelia(fenveliaApi);
        // The skip state is evaluated as soon as Fenvelia is attached, before any ad event arrives.
        updateSkipState(null);
    }

    public void startPlayback() {
        Activity activity = activityRef.get();
        if (activity != null && isInteractive()) {
            activity.runOnUiThread(() -> {
                // started is set before building, so a layout built while nothing plays stays
                // unattached until closeAd clears the flag.
                if (!started) {
                    started = true;
                    setupLayout();
                    FenveliaApi fenvelia = getFenvelia();
                    if (fenvelia != null && fenvelia.isPlaying()) {
                        started = attachView();
                        AdPlayer adPlayer = fenvelia.getPlayer();
                        if (adPlayer != null) {
                            // A layout built mid-ad is synced with the player: PLAYING maps to
                            // PLAY, any other state to PAUSE.
                            updateControls(adPlayer.getState() == AdPlayer.PlayerState.PLAYING ? PlayerEvent.Type.PLAY : PlayerEvent.Type.PAUSE);
                            updateProgress(adPlayer.getPosition(), adPlayer.getDuration());
                        }
                        // A recording already under way is replayed as START so the voice
                        // indicators show.
                        if (fenvelia.isRecording()) {
                            onVastEvent(VoiceEvent.Status.START);
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: 75 gives "75", with no minutes split.
     */
    protected String formatSeconds(int length) {
        return formatTime(length, 0);
    }

    // type 0: plain number, 1: zero-padded to two digits, otherwise minutes:seconds
    protected String formatTime(int length, int type) {
        String empty = "";
        if (type == 0) {
            return "" + length;
        } else if (type == 1) {
            StringBuilder stringBuilder = new StringBuilder();
            if (length < 10) {
                // Example: type 1 with 7 gives "07"; 42 gives "42".
                empty = "0";
            }
            stringBuilder.append(empty);
            stringBuilder.append(length);
            return stringBuilder.toString();
        } else {
            // Example: 125 gives minutes 2 and seconds 5, so "02:05".
            int minutes = length / 60;
            int seconds = length % 60;
            StringBuilder stringBuilder = new StringBuilder();
            if (minutes < 10) {
                empty = "0";
            }
            stringBuilder.append(empty);
            stringBuilder.append(minutes);
            stringBuilder.append(":");
            stringBuilder.append(seconds < 10 ? "0" : "");
            stringBuilder.append(seconds);
            return stringBuilder.toString();
        }
    }
}
