/*
 * Models a playable audio track that is passed between components as a Parcelable, receives
 * download callbacks, and acts as a one-track search result. Download state is kept three ways: a
 * plain field, an ObservableField for data binding and a LiveData. setDownloadState updates all
 * three together and resets progress to 100 for READY or 0 for any other state. A track's identity
 * is its track id plus source id, joined into a cache key that restoreFromKey parses back,
 * inferring the source type from it. The failure and cancel callbacks reset progress and remove
 * the track's stored lyric links through the app's content resolver.
 */
package com.app;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.app.api.Artist;
import com.app.constraints.ConstraintRules;
import com.app.lyrics.LyricInfo;
import com.app.lyrics.LyricsContentProvider;

import download.DownloadListener;
import durations.DurationParser;
import provider.AppProvider;
import search.SearchItem;
import util.Hasher;
import g0.KeyboardUtils;
import com.app.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class Track implements Parcelable, DownloadListener, SearchItem {
    /**
     * Rebuilds tracks through the protected Parcel constructor, which must read fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };
    /**
     * Defaults to a random value from Long.MIN_VALUE up to -2, because the upper bound -1 is
     * exclusive, so a track built without an explicit id gets a negative id.
     */
    private long trackId = ThreadLocalRandom.current().nextLong(Long.MIN_VALUE, -1L);
    private long remoteId = 0;
    private long sourceId = 0;
    private String name;
    private String fileName = "";
    /**
     * setQuality ignores null or empty input, so "0" stays until a non-empty quality arrives.
     */
    private String quality = "0";
    private String duration = "";
    private long durationMillis = 0;
    private String title = "";
    private String album = "";
    public Artist artist = new Artist();
    private String source = "";
    private String streamUrl = "";
    private Map<String, String> extras = new ArrayMap<>();
    private ArrayList<String> tags = new ArrayList<>();
    private Boolean favorite = false;
    @Nullable
    private List<LyricInfo> lyrics = null;
    private int counter;
    @NonNull
    private List<String> statuses = new ArrayList<>();
    private long timestamp;
    private int sourceType;
    /**
     * Built lazily by getCacheKey, or set directly by restoreFromKey even when the key does not
     * parse.
     */
    private String cacheKey;
    private boolean pending;
    private boolean paused;
    public ObservableField<ConstraintRules> rules = new ObservableField<>(new ConstraintRules());
    private MutableLiveData<DownloadState> downloadStateLive = new MutableLiveData<>(DownloadState.NOT_STARTED);
    private Track.DownloadState downloadState = DownloadState.NOT_STARTED;
    private Long lastPosition = 0L;

    private PlaybackState playbackState = PlaybackState.STATE_END;
    public final ObservableField<DownloadState> downloadStateField = new ObservableField<>(DownloadState.NOT_STARTED);
    public final ObservableField<PlaybackState> playbackStateField = new ObservableField<>(PlaybackState.STATE_END);
    public final ObservableInt progress = new ObservableInt(0);
    public final ObservableBoolean pendingState = new ObservableBoolean(false);
    public final ObservableBoolean pausedState = new ObservableBoolean(false);
    /**
     * Highest progress since the last reset to 0; only setProgress writes it.
     */
    private Integer peakProgress = 0;


    /**
     * Source type 3, which getSourceName labels LOCAL, starts as READY with progress 100; other
     * types keep NOT_STARTED and progress 0.
     */
    public Track(int sourceType) {
        if (sourceType == 3) {
            setDownloadState(DownloadState.READY);
        }
        setSourceType(sourceType);
    }

    /**
     * The ids are assigned before the track store is queried with this track. A track of type 3,
     * or one the store already holds, is marked READY.
     */
    public Track(@IntRange(from = 1, to = 4) int sourceType, long trackId, long sourceId) {
        this.trackId = trackId;
        this.sourceId = sourceId;
        if (sourceType == 3 || AppProvider.from(App.getInstance()).getTrackStore().findTrack(this) != null) {
            if (getDownloadState() != DownloadState.QUEUED_FOR_DOWNLOAD && getDownloadState() != DownloadState.FAILED_LAST_DOWNLOAD) {
                setDownloadState(DownloadState.READY);
            }
        }
        setSourceType(sourceType);
    }

    /**
     * extras, lastPosition and playbackState are not in the parcel, so they come back with their
     * field defaults.
     */
    protected Track(Parcel in) {
        trackId = in.readLong();
        remoteId = in.readLong();
        sourceId = in.readLong();
        name = in.readString();
        fileName = in.readString();
        quality = in.readString();
        duration = in.readString();
        streamUrl = in.readString();
        // durationMillis is written with writeValue, so it is read back as a boxed Long and then
        // unboxed.
        durationMillis = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        album = in.readString();
        artist = in.readParcelable(Artist.class.getClassLoader());
        source = in.readString();
        tags = in.createStringArrayList();
        counter = in.readInt();
        timestamp = in.readLong();
        sourceType = in.readInt();
        pending = in.readByte() != 0;
        paused = in.readByte() != 0;
        int tmpDownloadState = in.readInt();
        // -1 stands for a null state; any other value indexes DownloadState by ordinal. Only the
        // plain field is set here, so downloadStateField and the LiveData still report
        // NOT_STARTED.
        this.downloadState = tmpDownloadState == -1 ? null : DownloadState.values()[tmpDownloadState];
        ConstraintRules rules = in.readParcelable(ConstraintRules.class.getClassLoader());
        this.rules.set(rules);
        // A flag byte of 1 means a lyrics list follows; otherwise lyrics stays null.
        if (in.readByte() == 1) {
            lyrics = in.readArrayList(LyricInfo.class.getClassLoader());
        }
        statuses = in.readArrayList(String.class.getClassLoader());
        favorite = in.readByte() != 0;
    }

    public Long getDurationMillis() {
        return durationMillis;
    }

    @Nullable
    public List<LyricInfo> getLyrics() {
        return lyrics;
    }

    public long getSourceId() {
        return sourceId;
    }

    public PlaybackState getPlaybackState() {
        // A null state is reported as STATE_END.
        return playbackState == null ? PlaybackState.STATE_END : playbackState;
    }

    public Long getLastPosition() {
        return lastPosition;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public String getFullTitle() {
        return String.format("%s - %s", artist.getName(), getName());
    }

    public String getQuality() {
        return quality;
    }

    /**
     * Prefers the stream URL and falls back to the artist URL, skipping empty values and the
     * literal text "null" in any case; returns null when neither is usable.
     */
    public String getPlayableUrl() {
        if (!KeyboardUtils.isEmpty(getStreamUrl()) && !getStreamUrl().equalsIgnoreCase("null"))
            return getStreamUrl();
        if (!KeyboardUtils.isEmpty(artist.getUrl()) && !artist.getUrl().equalsIgnoreCase("null"))
            return artist.getUrl();
        return null;
    }

    // Key format: "<trackId>_<sourceId>"
    public String getCacheKey() {
        // A null or empty cached key is rebuilt, otherwise it is reused. For example, trackId 42
        // and sourceId 7 give "42_7", while a default negative id such as -5 with source 0 gives
        // "-5_0", which restoreFromKey's digits-only pattern does not parse.
        if (cacheKey == null || cacheKey.isEmpty())
            cacheKey = String.format(Locale.ROOT, "%d_%d", getTrackId(), getSourceId());
        return cacheKey;
    }

    public String getSourceName() {
        // Types 1 to 3 map to fixed labels; type 4 and any other value give an empty string.
        switch (getSourceType()) {
            case 1:
                return "SOLNOTO";
            case 2:
                return "VK";
            case 3:
                return "LOCAL";
            default:
                return "";

        }
    }

    /**
     * Marks the track READY, which also sets progress to 100, and stores the tag as the title.
     */
    public void markReady(String tag) {
        setDownloadState(DownloadState.READY);
        setTitle(tag);

    }

    public void parseFileName(String fileName) {
        // Strips a 3- or 4-character extension and turns underscores into spaces, so
        // "Artist_-_Song.mp3" becomes "Artist - Song", which splits into artist "Artist" and name
        // "Song". Any other number of parts stores the whole string as the name without setName's
        // trim.
        String name = fileName.replaceAll("\\.\\w{3,4}$", "").replace("_", " ");
        String[] artistAndName = name.split(" \\- ");
        if (artistAndName.length == 2) {
            artist.setName(artistAndName[0]);
            setName(artistAndName[1]);
        } else {
            this.name = name;
        }
    }

    public void restoreFromKey(String cacheKey) {
        // The key is stored whatever its form, but ids are parsed only for digits, an underscore
        // and digits. "42_0" gives source type 1 unless the type is already 4, "42_7" gives type
        // 2, and digit runs too long for a long make parseLong throw.
        if (!Objects.equals(this.cacheKey, cacheKey)) {
            this.cacheKey = cacheKey;
        }
        if (!KeyboardUtils.isEmpty(cacheKey) && cacheKey.matches("\\d+_\\d+")) {
            String[] ids = cacheKey.split("_");
            long trackId = Long.parseLong(ids[0]), sourceId = Long.parseLong(ids[1]);
            setTrackId(trackId);
            setSourceId(sourceId);
            if (sourceId == 0 && getSourceType() != 4) {
                setSourceType(1);
            } else {
                if (sourceId > 0) {
                    setSourceType(2);
                }
            }
        }

    }

    public String cleanFileName(String fileName) {
        // Returns a cleaned copy without touching any field. Underscores are replaced first, and
        // ".mp3" is removed wherever it appears, so "a_b.mp3" becomes "a b".
        return fileName.replace("_", " ").replace(" (solnoto.net)", "").replace(".mp3", "");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        // A null name reads as an empty string.
        return name == null ? "" : name;
    }

    public void setName(@Nullable String name) {
        // A null name is ignored; any other name is trimmed.
        if (name != null)
            this.name = name.trim();
    }

    public void incrementCounter() {
        this.counter++;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isPaused() {
        return paused;
    }


    public boolean hasTitle() {
        return !KeyboardUtils.isEmpty(getTitle());
    }

    public void setRules(@NonNull ConstraintRules rules) {
        this.rules.set(rules);
    }

    public boolean isPending() {
        return pending;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void onDownloadFailed() {
        setProgress(0);
        setDownloadState(DownloadState.FAILED_LAST_DOWNLOAD);
        deleteLyrics();
    }

    public void setDownloadState(DownloadState downloadState) {
        // The state must be non-null, since name() is called on it.
        Logger.debug("TrackLogcat", "setDownloadState" + downloadState.name());
        if (downloadState == DownloadState.READY) {
            // READY forces progress to 100 and every other state to 0, so changing state discards
            // any partial progress; onProgress supplies later values.
            setProgress(100);
        } else setProgress(0);
        if (downloadState == DownloadState.QUEUED_FOR_DOWNLOAD) {
            Logger.info("trackDS", "stop");
        }
        downloadStateField.set(downloadState);
        // postValue hands the value to the main thread, so LiveData observers may see it after the
        // plain field has already changed, and of rapid posts only the last is delivered.
        downloadStateLive.postValue(downloadState);
        this.downloadState = downloadState;
    }

    @Override
    public void onProgress(int progress) {
        setProgress(progress);
    }

    public boolean isCleared() {
        // True only for a list that is exactly ["cleared"], which hasStatuses then counts as no
        // statuses; ["cleared", "x"] still has statuses.
        return this.statuses.size() == 1 && this.statuses.contains("cleared");
    }

    public boolean hasStatuses() {
        return this.statuses.size() > 0 && !isCleared();
    }

    public void setStatuses(@NonNull List<String> statuses) {
        this.statuses = statuses;
    }

    public void decrementCounter() {
        this.counter--;
    }

    public void setSourceType(@IntRange(from = 1, to = 4) int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public List<Track> getTracks() {
        // As a search item, the track stands for a one-element list of itself.
        return Collections.singletonList(this);
    }

    @Override
    public int getType() {
        return 1024;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public Artist getArtist() {
        return artist;
    }

    public void setRemoteId(long remoteId) {
        // -1 is ignored and the current remote id is kept.
        if (remoteId != -1)
            this.remoteId = remoteId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getCounter() {
        return counter;
    }

    public DownloadState getDownloadState() {
        return downloadState;
    }

    public void setDurationFromString(@Nullable String duration) {
        if (duration != null) {
            // Drops a zero hour part only, so "00:03:25" becomes "03:25" before parsing to
            // milliseconds while "01:00:25" and "00:25" stay. A null duration leaves both fields
            // unchanged.
            this.duration = duration.startsWith("00:") && duration.lastIndexOf(':') > 2
                    ? duration.substring(3) : duration;
            this.durationMillis = DurationParser.parse(this.duration);
        }
    }


    public void setAlbum(String album) {
        this.album = album;
    }

    // Unlinks each lyric from this track and deletes it when no other track still links to it.
    public void deleteLyrics() {
        if (getLyrics() != null && getLyrics().size() > 0) {
            for (LyricInfo lyric : getLyrics()) {
                // The lyric's timestamp serves as its id in both tables.
                String lyricId = String.valueOf(lyric.timestamp);
                // This track's link is removed first, so the following delete sees only the links
                // that remain.
                AppProvider.from(App.getInstance()).getContentResolver().delete(LyricsContentProvider.TRACK_LYRICS_URI,
                        "track_id = ? AND lyric_id = ?", new String[]{String.valueOf(getTrackId()), lyricId});
                AppProvider.from(App.getInstance()).getContentResolver().delete(LyricsContentProvider.LYRICS_URI,
                        "_id = ? AND _id NOT IN (SELECT lyric_id FROM track_lyric WHERE lyric_id = ?)",
                        new String[]{lyricId, lyricId});
            }
        }
    }

    public LiveData<DownloadState> getDownloadStateLive() {
        return downloadStateLive;
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
    }

    public void setLyrics(@Nullable List<LyricInfo> lyrics) {
        this.lyrics = lyrics;
    }

    public String getDuration() {
        return duration;
    }


    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    @NonNull
    public List<String> getStatuses() {
        return statuses;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setLastPosition(Long lastPosition) {
        this.lastPosition = lastPosition;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public long getRemoteId() {
        return remoteId;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getAlbum() {
        return album;
    }

    public String getTitle() {
        return title;
    }

    public void setStreamUrl(String streamUrl) {
        // Empty input or the literal text "null" leaves the previous URL in place.
        if (!(KeyboardUtils.isEmpty(streamUrl) || streamUrl.equalsIgnoreCase("null")))
            this.streamUrl = streamUrl;
    }

    @NonNull
    public ConstraintRules getConstraintRules() {
        // Source type 3 always gets a fresh ConstraintRules(30) and ignores the stored rules.
        if (getSourceType() == 3)
            return new ConstraintRules(30);
        return rules.get();
    }

    public void setPaused(boolean paused) {
        // The plain flag and its observable copy are kept in step so that bound views match the
        // getter.
        this.paused = paused;
        pausedState.set(paused);
    }

    public void setPending(boolean pending) {
        // Same pairing as setPaused: the plain field and pendingState change together.
        this.pending = pending;
        pendingState.set(pending);
    }

    @Override
    public void onCancel() {
        Logger.info("DownLoadService", "onCancel for track" + getName());
        setProgress(0);
        setDownloadState(DownloadState.NOT_STARTED);
        deleteLyrics();
    }

    public void setPlaybackState(PlaybackState playbackState) {
        this.playbackState = playbackState;
        this.playbackStateField.set(playbackState);
    }

    public void setProgress(Integer progress) {
        Logger.debug("TrackLogcat", "setProgress" + progress);
        this.progress.set(progress);
        // Example: progress 30, 70, 50 leaves the peak at 70, and 0 resets it. A null progress
        // would fail on unboxing.
        if (progress > peakProgress || progress == 0) {
            peakProgress = progress;
        }
    }

    @Override
    @NonNull
    public String toString() {
        // Gives the lowercased "artist name" when both are non-null, otherwise the name or an
        // empty string; lowercasing follows the device's default locale.
        String name;
        String artist = this.artist.getName();

        if (artist != null && this.name != null) {
            name = String.format("%s %s", artist, this.name);
        } else {
            name = this.name == null ? "" : this.name;
        }


        return name.toLowerCase(Locale.getDefault());
    }

    public void setQuality(@Nullable String quality) {
        // Null or empty input keeps the current quality.
        if (!KeyboardUtils.isEmpty(quality))
            this.quality = quality;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order, field for field.
        dest.writeLong(trackId);
        dest.writeLong(remoteId);
        dest.writeLong(sourceId);
        dest.writeString(name);
        dest.writeString(fileName);
        dest.writeString(quality);
        dest.writeString(duration);
        dest.writeString(streamUrl);
        dest.writeValue(durationMillis);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeParcelable(artist, flags);
        dest.writeString(source);
        dest.writeStringList(tags);
        dest.writeInt(counter);
        dest.writeLong(timestamp);
        dest.writeInt(sourceType);
        dest.writeByte((byte) (pending ? 1 : 0));
        dest.writeByte((byte) (paused ? 1 : 0));
        // -1 encodes a null state and any other value is the enum ordinal, so reordering
        // DownloadState changes the meaning of parcelled data.
        dest.writeInt(downloadState == null ? -1 : downloadState.ordinal());
        dest.writeParcelable(rules.get(), 0);
        // A flag byte tells the reader whether a lyrics list follows.
        if (lyrics != null) {
            dest.writeByte((byte) 1);
            dest.writeList(lyrics);
        } else dest.writeByte((byte) 0);
        dest.writeList(statuses);
        dest.writeByte((byte) (favorite ? 1 : 0));
    }

    public void computeHash() {
        // Replaces the duration text with Hasher's hash of the title and leaves durationMillis
        // unchanged.
        duration = new Hasher(getTitle()).hash();
    }

    public enum DownloadState {
        /**
         * Ordinals are parcelled, so this order must stay stable across writer and reader.
         */
        NOT_STARTED, QUEUED_FOR_DOWNLOAD, FAILED_LAST_DOWNLOAD, DOWNLOADING, READY
    }

    public enum PlaybackState {
        STATE_BUFFERING, STATE_PLAY, STATE_PAUSE, STATE_RESUME, STATE_REWIND, STATE_WITHOUT_REWIND, STATE_END, STATE_DESTROY
    }

}
