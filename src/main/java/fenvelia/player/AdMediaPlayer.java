/*
 * Plays an ad media link through an ExoPlayer and turns ExoPlayer playback states into its own
 * PlayerState values, reporting each change to a state listener and the end of playback to a
 * completion listener. The constructor builds the player and, one second later on the main thread,
 * starts preparing it: a link is chosen by connection speed, wrapped in an HLS or progressive
 * source, seeked and prepared. PlayerEventListener passes READY, BUFFERING, ENDED and failed IDLE
 * states to onPrepared, setState, onCompletion and onError. While playing, a PositionTask on the
 * shared Timer posts notifyProgress through the handler every 500 ms. Play, pause, stop and
 * restart change playback only from specific states.
 */
package fenvelia.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.hls.HlsMediaSource;

import com.pelrorio.vast.model.VASTMedia;

import androidx.media3.datasource.DefaultHttpDataSource;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.common.NetworkUtils;

import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.source.MediaSource;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

/**
 * The MediaPlayer callback methods are called by PlayerEventListener with a null MediaPlayer, so
 * their MediaPlayer parameter is never read.
 */
public class AdMediaPlayer implements AdPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "Fenvelia." + AdMediaPlayer.class.getSimpleName();

    protected Context context;
    protected ExoPlayer player;
    private AdPlayer.PlayerListener stateListener;
    private ProgressListener progressListener;
    private CompletionListener completionListener;
    /**
     * Starts as null, so the first setState call (PREPARE from startPreparing) always counts as a
     * change and reaches the listener.
     */
    private PlayerState state;
    private VASTMedia mainMedia;
    private VASTMedia fallbackMedia;
    private boolean useFallback;
    private boolean autoPlay;
    private float volume;
    /**
     * Milliseconds passed to seekTo before each prepare; setMedia resets it to 0.
     */
    private int seekPosition;
    /**
     * Created in initPlayer only when the start delay is positive, which the constructor's 1000 ms
     * guarantees. startProgressTimer schedules on it and dispose cancels it.
     */
    Timer timer;
    /**
     * Created lazily in startProgressTimer with the calling thread's looper, so notifyProgress
     * runs on that thread and not on the Timer thread.
     */
    Handler handler;
    TimerTask timerTask;
    private String tagSuffix;
    private String logTag;

    /**
     * Progress polling period in milliseconds.
     */
    private final long pollInterval = 500;
    private final int maxRetries;
    private final int bufferTimeout;

    private boolean repeat = false;
    /**
     * Shared by initPlayer, which sets the SD size cap, and onPlaybackState, which adds a
     * selection override once the player is ready.
     */
    private DefaultTrackSelector trackSelector;

    /**
     * Constructor
     *
     * @param context            context
     * @param listener           state listener
     * @param completionListener completion listener
     */
    public AdMediaPlayer(Context context,
                         VASTMedia mainMedia,
                         VASTMedia fallbackMedia,
                         boolean useFallback,
                         boolean autoPlay,
                         int bufferTimeout,
                         PlayerListener listener,
                         ProgressListener progressListener,
                         CompletionListener completionListener) {
        this.context = context;
        this.autoPlay = autoPlay;
        this.bufferTimeout = bufferTimeout;
        this.stateListener = listener;
        this.progressListener = progressListener;
        this.completionListener = completionListener;
        this.mainMedia = mainMedia;
        this.fallbackMedia = fallbackMedia;
        this.useFallback = useFallback;
        this.state = null;
        this.volume = 1.0f;

        this.maxRetries = 5;

        // Preparation runs one second later on the main thread; initPlayer also creates the Timer
        // here because the delay is positive.
        initPlayer(1000L);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * A link whose last path segment contains "m3u8", such as ".../master.m3u8", gets an HLS
     * source; any other, such as ".../ad.mp4", gets a progressive source. Both use a load error
     * policy with a minimum of 3 retries. Chunkless preparation lets HLS prepare from playlist
     * data without first loading segments.
     */
    private MediaSource buildMediaSource(String link) {
        Uri uri = Uri.parse(link);

        DefaultHttpDataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory();

        if(uri.getLastPathSegment().contains("m3u8")) {
            androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory playlistParserFactory = new androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistParserFactory();
            return new HlsMediaSource.Factory(dataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .setLoadErrorHandlingPolicy(new androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy(3))
                    .setPlaylistParserFactory(playlistParserFactory)
                    .createMediaSource(MediaItem.fromUri(link));
        }
        else {
            return new ProgressiveMediaSource.Factory(dataSourceFactory).setLoadErrorHandlingPolicy(new androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy(3)).createMediaSource(MediaItem.fromUri(link));
        }
    }

    private String getMediaUrl() {
        boolean isConnectionFast = NetworkUtils.isFastConnection(context);
        // On a fast connection, or when the fallback is not to be used, the main media is used,
        // otherwise the fallback. This is evaluated
        // again on every call, so later calls may pick a different link.
        return (isConnectionFast || !useFallback) ? mainMedia.b : fallbackMedia.b;
    }

    /**
     * AdaptiveTrackSelection lets the player switch between variants, and setMaxVideoSizeSd limits
     * that choice to SD sizes. Setting playWhenReady before prepare makes ExoPlayer start on its
     * own once ready when autoPlay is true.
     */
    private void initPlayer(long startDelay) {
        androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory = new androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        trackSelector.setParameters(trackSelector.buildUponParameters().setMaxVideoSizeSd());
        player = new ExoPlayer.Builder(context).
                    setTrackSelector(trackSelector).
                    setLoadControl(loadControl).build();
        player.addListener(new PlayerEventListener());
        player.setPlayWhenReady(autoPlay);

        if(startDelay > 0) {
            timer = new Timer();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Skips preparation if dispose released the player during the delay.
                if (player != null)
                    startPreparing();
            }, startDelay);
        }
        else
            startPreparing();
    }

    /**
     * PREPARE is set before the source is built, so restart is ignored until the player reports
     * READY. Only IllegalStateException is caught and turned into ERROR; other exceptions reach
     * the caller.
     */
    private void startPreparing() {
        String mediaUrl = getMediaUrl();
        setState(PlayerState.PREPARE);
        try {
            MediaSource s = buildMediaSource(mediaUrl);
            player.setMediaSource(s);
            // Seeking before prepare makes playback begin at seekPosition instead of 0.
            player.seekTo(seekPosition);
            player.prepare();
        } catch (IllegalStateException e) {
            Log.e(logTag, "Fail to prepare mp3", e);
            setState(PlayerState.ERROR);
        }
    }

    /**
     * Calls the onProgress hook first, then the progress listener; both get position and duration
     * in milliseconds, cast from long to int.
     */
    final void notifyProgress() {
        if(player != null)
            onProgress((int)player.getCurrentPosition(), (int)player.getDuration());

        if(progressListener != null && player != null)
            progressListener.onProgressChange((int) player.getCurrentPosition(), (int) player.getDuration());

    }

    private void startProgressTimer() {
        if (handler == null) {
            handler = new Handler();
        }
        // Cancels any earlier task so repeated play calls do not stack several polling tasks on
        // the timer.
        stopProgressTimer();
        // A cancelled TimerTask cannot be scheduled again, so each start creates a new
        // PositionTask.
        this.timerTask = new PositionTask(this);
        // A delay of 0 gives one report at once, then one every 500 ms.
        this.timer.schedule(timerTask, 0, pollInterval);
    }

    /**
     * Cancels only the task; the Timer and its thread stay alive for the next start and are ended
     * only by dispose.
     */
    private void stopProgressTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void setLooping(boolean enable) {
    }

    /**
     * Free allocated resources.
     */
    @Override
    public void dispose() {
        // Posted to the main looper, so cleanup runs after callbacks already queued there.
        // Listeners are cleared first, so the STOPPED change made by stop() reaches no listener.
        new Handler(Looper.getMainLooper()).post(() -> {

            stateListener = null;
            progressListener = null;
            completionListener = null;

            stop();

            if (player != null) {
                player.release();
                // Clearing the field makes the delayed start and onPrepared skip their work.
                player = null;
            }

            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        });
    }

    /**
     * Get audio duration.
     *
     * @return Integer number of duration in millis.
     */
    @Override
    public int getDuration() {
        return (int) player.getDuration();
    }

    /**
     * Return current position in millis.
     */
    @Override
    public int getPosition() {
        return (int) player.getCurrentPosition();
    }


    /**
     * Get player state.
     *
     * @return PlayerState
     */
    @Override
    public PlayerState getState() {
        return state;
    }

    /**
     * Set player state.
     *
     * @param newState player state.
     */
    protected void setState(PlayerState newState) {
        Objects.toString(newState);
        // Repeated states are dropped, so two BUFFERING events in a row notify the listener once.
        // onStateChanged runs before the field changes, so it still sees the old value in state.
        if (state != newState) {
            onStateChanged(state, newState);
            state = newState;
            if (stateListener != null) {
                stateListener.onStateChange(newState);
            }
        }
    }

    /**
     * Fire when audio finished.
     */
    public void finish() {
        // Stops polling before leaving the playing state, so no progress report follows the
        // completion callback.
        stopProgressTimer();
        setState(PlayerState.STOPPED);
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    /**
     * Unlike the constructor, this prepares at once with no delay, starting the new media from
     * position 0.
     */
    public void setMedia(VASTMedia mainMedia,
                         VASTMedia fallbackMedia,
                         boolean useFallback,
                         boolean autoPlay) {
        this.mainMedia = mainMedia;
        this.fallbackMedia = fallbackMedia;
        this.useFallback = useFallback;
        this.autoPlay = autoPlay;
        player.setPlayWhenReady(autoPlay);
        this.seekPosition = 0;
        startPreparing();
    }

    /**
     * Override this method to get progress of audio.
     *
     * @param position Current position of media in millis.
     * @param duration Duration of media in millis.
     */
    protected void onProgress(int position, int duration) {

    }
    /**
     * Override this metod to check all changes state of audio.
     *
     * @param oldState Olds state.
     * @param newState New state.
     */
    protected void onStateChanged(PlayerState oldState, PlayerState newState) {
        Objects.toString(newState);
        // Entering PLAYING sends one progress report before the timer's first run; at this point
        // state still holds the old value.
        if (newState == PlayerState.PLAYING) {
            notifyProgress();
        }
    }
    /**
     * Fire when play finished. Call finish method.
     *
     * @param mediaPlayer MediaPlayer.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // finish leaves the state at STOPPED, which restart accepts, so with repeat on the media
        // goes back to 0 in READY without playing.
        finish();
        if(repeat) {
            restart(false);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Logs the link getMediaUrl would choose now, stops polling and sets ERROR, after which
        // restart does nothing. Callers in this class ignore the returned value.
        Log.e(TAG, String.format("onError, url: %s", getMediaUrl()));
        stopProgressTimer();
        setState(PlayerState.ERROR);
        return false;
    }

    /**
     * Override this method to play automatically on prepared.
     *
     * @param mediaPlayer MediaPlayer.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Guards against a READY event handled after dispose released the player.
        if(player == null) {
            return;
        }

        // Every STATE_READY event passes through here, including the one after mid-playback
        // buffering, so the state goes BUFFERING, READY, then PLAYING, which play() accepts.
        setState(PlayerState.READY);

        // With autoPlay, or when the player is already set to play (as after buffering), play()
        // here mainly moves the state and starts progress polling.
        if (autoPlay || player.getPlayWhenReady()) {
            play();
        }
    }

    /**
     * Start playing.
     */
    public void play() {
        Objects.toString(state);
        // Acts only from PAUSED or READY; from BUFFERING, PREPARE, STOPPED or ERROR a call to play
        // or resume does nothing. PLAYING is set before player.play, so the progress report from
        // onStateChanged comes first.
        if (state == PlayerState.PAUSED || state == PlayerState.READY) {
            setState(PlayerState.PLAYING);
            player.play();
            startProgressTimer();
        }
    }

    /**
     * Pause playing.
     */
    @Override
    public void pause() {
        // Polling stops in any state, but the ExoPlayer is paused and the state moved to PAUSED
        // only when it was PLAYING.
        stopProgressTimer();
        if (state == PlayerState.PLAYING) {
            player.pause();
            setState(PlayerState.PAUSED);
        }
    }

    public void setTag(String tag) {
        this.tagSuffix = tag;
        // An empty or null suffix keeps the base tag; for example, "banner" gives
        // "Fenvelia.AdMediaPlayer.banner".
        logTag = (this.tagSuffix != null && !this.tagSuffix.isEmpty()) ? TAG + "." + this.tagSuffix : TAG;
    }

    /**
     * Resume playing.
     */
    @Override
    public void resume() {
        play();
    }

    /**
     * Set position to 0, but not change state
     */
    @Override
    public void rewind() {
        // The state stays as it was, so a playing media goes on from position 0.
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            player.seekTo(0);
        }
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public void setVolume(float volume) {
        // The value goes straight to ExoPlayer, where 1.0 is full volume and 0 is silent.
        this.volume = volume;
        this.player.setVolume(this.volume);
    }

    /**
     * Stop playing.
     */
    @Override
    public void stop() {
        // ExoPlayer's stop leaves it idle without an error, which onPlaybackState does not treat
        // as a failure.
        stopProgressTimer();
        if (state == PlayerState.PLAYING || state == PlayerState.PAUSED) {
            player.stop();
            setState(PlayerState.STOPPED);
        }
    }

    public void setStateListener(PlayerListener listener) {
        stateListener = listener;
    }

    /**
     * The parameter applies to this call only and leaves the autoPlay field as it is. Forcing
     * READY before play() is what lets play() start from STOPPED or PAUSED.
     */
    public void restart(boolean autoPlay) {
        if(state != PlayerState.ERROR && state != PlayerState.PREPARE) {
            setState(PlayerState.READY);
            player.seekTo(0);
            if(autoPlay)
                play();
        }
    }

    /**
     * Only onEvents drives the outer player; every other override just calls getTag and discards
     * the result.
     */
    private class PlayerEventListener implements Player.Listener {
        @Override
        public void onAvailableCommandsChanged(@NonNull Player.Commands availableCommands) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onCues(@NonNull List<androidx.media3.common.text.Cue> cues) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onCues(@NonNull androidx.media3.common.text.CueGroup cueGroup) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onDeviceInfoChanged(@NonNull DeviceInfo deviceInfo) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onDeviceVolumeChanged(int volume, boolean muted) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onEvents(@NonNull Player player, Player.Events events) {
            Log.i(AdMediaPlayer.getTag(), "onEvents, events: " + events);
            // Events come in batches, and a batch with both a state change and an error takes only
            // the first branch; the error then reaches onError through the IDLE-with-error case in
            // onPlaybackState.
            if (events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED)) {
                onPlaybackState(player.getPlaybackState());
            } else if (events.contains(Player.EVENT_PLAYER_ERROR)) {
                onPlayerFailure(player.getPlayerError());
            }
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onMediaMetadataChanged(@NonNull MediaMetadata mediaMetadata) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onMetadata(@NonNull Metadata metadata) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPlaybackParametersChanged(@NonNull PlaybackParameters playbackParameters) {
            AdMediaPlayer.getTag();
        }

        public void onPlaybackState(int state) {
            AdMediaPlayer.getTag();
            if (state == Player.STATE_READY) {
                // For each renderer of type 3, override the selection with the last track of the last group
                DefaultTrackSelector.Parameters.Builder builder = trackSelector.buildUponParameters();
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                        if (mappedTrackInfo.getRendererType(i) == 3) {
                            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(i);
                            if (groups != null) {
                                int groupIndex = -1;
                                int trackIndex = -1;
                                // After both loops the indices point to the last group that has
                                // tracks and to its last track. For groups of sizes 2 and 0 this
                                // gives group 0, track 1; if every group is empty both stay -1 and
                                // no override is set.
                                for (int k = 0; k < groups.length; k++) {
                                    TrackGroup group = groups.get(k);
                                    for (int j = 0; j < group.length; j++) {
                                        groupIndex = k;
                                        trackIndex = j;
                                    }
                                }
                                if (groupIndex != -1) {
                                    builder.clearSelectionOverride(i, groups);
                                    builder.setRendererDisabled(i, false);
                                    builder.setSelectionOverride(i, groups, new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex));
                                    // The builder collects overrides across renderers, so each
                                    // setParameters call carries every override set before it.
                                    trackSelector.setParameters(builder.build());
                                }
                            }
                        }
                    }
                }

                // The override is set before onPrepared, so playback starts with the chosen track.
                AdMediaPlayer.this.onPrepared(null);
            } else if (state == Player.STATE_BUFFERING) {
                // Polling is not stopped here, so progress reports go on while buffering if they
                // were running.
                AdMediaPlayer.this.setState(PlayerState.BUFFERING);
            } else if (state == Player.STATE_ENDED) {
                // Playback reaching its end is routed to the completion path, which sets STOPPED
                // and notifies the completion listener.
                AdMediaPlayer.this.onCompletion(null);
            } else if (state == Player.STATE_IDLE && AdMediaPlayer.this.player.getPlayerError() != null) {
                // An idle state with a player error is treated as a failure, so a failed player ends
                // in ERROR through this path; an idle state from stop() is not.
                AdMediaPlayer.this.onError(null, 0, 0);
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPlayerErrorChanged(@Nullable PlaybackException error) {
            AdMediaPlayer.getTag();
        }

        public void onPlayerFailure(@Nullable PlaybackException error) {
            AdMediaPlayer.getTag();
            if (error != null) {
                error.getLocalizedMessage();
            }
            if (error != null) {
                error.printStackTrace();
            }
            // Runs onError even when no error object is present, so the state still becomes ERROR.
            AdMediaPlayer.this.onError(null, 0, 0);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onRenderedFirstFrame() {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onTracksChanged(@NonNull Tracks tracks) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            AdMediaPlayer.getTag();
        }

        @Override
        public void onVolumeChanged(float volume) {
            AdMediaPlayer.getTag();
        }

    }
}
