package net.solnoto.core.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * One track of the library, a remote one or a file on the device.
 *
 * Kotlin callers use both the property names (track.id, track.localPath) and the getter names
 * (track.getId(), track.setLocalPath(path)), so the values that are read both ways are public
 * fields with explicit getter and setter functions beside them.
 *
 * whereFrom tells where the track comes from: 1 and 4 are tracks of the service, 3 a file on the
 * device. A device file starts as READY, since there is nothing to download.
 */
class Track @JvmOverloads constructor(whereFrom: Int, id: Long = 0) : Parcelable {

    /**
     * The state of a download as the download icons take it. Every [DownloadState] is one, so the
     * binders accept the track's own state.
     */
    sealed interface State {
        companion object {
            val NOT_STARTED: State = DownloadState.NOT_STARTED
            val QUEUED_FOR_DOWNLOAD: State = DownloadState.QUEUED_FOR_DOWNLOAD
            val FAILED_LAST_DOWNLOAD: State = DownloadState.FAILED_LAST_DOWNLOAD
            val READY: State = DownloadState.READY
        }
    }

    /**
     * The database stores the ordinal (tracks.download_status), so the order must not change.
     */
    enum class DownloadState : State {
        NOT_STARTED, QUEUED_FOR_DOWNLOAD, FAILED_LAST_DOWNLOAD, DOWNLOADING, READY
    }

    /**
     * The preferences store the ordinal of the player state, so the order must not change.
     */
    enum class PlayState {
        STATE_BUFFERING, STATE_PLAY, STATE_PAUSE, STATE_RESUME, STATE_END, STATE_DESTROY
    }

    /** The id of the track on the service (tracks.track_id). */
    @JvmField
    var id: Long = id

    /** The row id in the local database (tracks._id). */
    var dbId: Long = 0

    var whereFrom: Int = whereFrom

    /** 1 when the service returned the track, 4 when the service no longer has it. */
    private var status: Int = 0

    @JvmField
    var title: String = ""

    @JvmField
    var localPath: String = ""

    @JvmField
    var imageUrl: String = ""

    @JvmField
    var constraintRules: ConstraintRules = ConstraintRules()

    @JvmField
    var isFavorite: Boolean = false

    @JvmField
    var isNotSuggested: Boolean = false

    @JvmField
    var isArtistForeignAgent: Boolean = false

    /** Where the cached copy of the track is kept. */
    @JvmField
    var cacheUrl: String = ""

    var artist: Artist = Artist()

    /**
     * LyricInfo is an internal class, so this property is internal too; PublishedApi keeps its
     * accessors' plain names (getLyrics, setLyrics) for Java callers.
     */
    @PublishedApi
    internal var lyrics: List<LyricInfo>? = null

    var explicit: List<String> = emptyList()

    var duration: String = ""

    var size: String = ""

    var fileName: String = ""

    var creationTime: String = ""

    var listenCount: Int = 0

    /** When the track was marked deleted (tracks.delete_label, in seconds); 0 when it is not. */
    var deletedTime: Long = 0

    /** Seconds since the epoch, as text, as tracks.downloaded_date_in_sec keeps it. */
    var downloadedDate: String? = null

    /** The link the track plays from. */
    var url: String = ""

    /** The link used when [url] is empty or not allowed. */
    var fallbackUrl: String = ""

    private var bitrate: String = ""

    private var quality: String = ""

    /** The link the file is downloaded from. */
    private var linkPath: String = ""

    /** When the download finished, in milliseconds, as text. */
    private var downloadTime: String = ""

    private var local: Boolean = false

    private var played: Boolean = false

    /** The highest download progress seen; it goes back only when the progress returns to 0. */
    private var peakProgress: Int = 0

    /** The download state for data binding; it follows [downloadState]. */
    @JvmField
    val downloadStatus: ObservableField<DownloadState> = ObservableField(initialDownloadState(whereFrom))

    /** The current download progress for data binding. */
    @JvmField
    val downloadProgress: ObservableInt = ObservableInt(0)

    /** The same observable as [downloadProgress]. */
    @JvmField
    val progress: ObservableInt = downloadProgress

    @JvmField
    val playState: ObservableField<PlayState> = ObservableField(PlayState.STATE_END)

    @JvmField
    val repeatEnabled: ObservableBoolean = ObservableBoolean(false)

    @JvmField
    val shuffleEnabled: ObservableBoolean = ObservableBoolean(false)

    /**
     * A state posted from another thread may not have reached the main thread yet when the first
     * observer comes; that observer starts from [downloadState] as it is, not from the older value.
     */
    private val mutableStateLiveData = object : MutableLiveData<DownloadState>(initialDownloadState(whereFrom)) {
        override fun onActive() {
            if (value != downloadState) value = downloadState
        }
    }

    /** The download state for LiveData observers; it follows [downloadState]. */
    val stateLiveData: LiveData<DownloadState>
        get() = mutableStateLiveData

    /**
     * Setting it also updates [downloadStatus] at once and [stateLiveData] through postValue, so
     * it can be set from any thread; LiveData observers hear of it later on the main thread.
     */
    var downloadState: DownloadState = initialDownloadState(whereFrom)
        @JvmName("downloadStateValue") get
        @JvmName("updateDownloadState") set(value) {
            field = value
            downloadStatus.set(value)
            mutableStateLiveData.postValue(value)
        }

    /** The source of the track: the same value as [whereFrom]. */
    val type: Int
        get() = whereFrom

    /** The image shown as the cover: the track's own image. */
    val coverUrl: String
        get() = imageUrl

    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong()) {
        dbId = parcel.readLong()
        status = parcel.readInt()
        title = parcel.readString()!!
        localPath = parcel.readString()!!
        imageUrl = parcel.readString()!!
        constraintRules = ConstraintRules.CREATOR.createFromParcel(parcel)
        isFavorite = parcel.readInt() != 0
        isNotSuggested = parcel.readInt() != 0
        isArtistForeignAgent = parcel.readInt() != 0
        cacheUrl = parcel.readString()!!
        artist = Artist.CREATOR.createFromParcel(parcel)
        // A flag of 1 means a lyrics list follows; with 0 the lyrics stay null.
        if (parcel.readInt() == 1) {
            lyrics = parcel.createTypedArrayList(LyricInfo.CREATOR)
        }
        explicit = parcel.createStringArrayList()!!
        duration = parcel.readString()!!
        size = parcel.readString()!!
        fileName = parcel.readString()!!
        creationTime = parcel.readString()!!
        listenCount = parcel.readInt()
        deletedTime = parcel.readLong()
        downloadedDate = parcel.readString()
        url = parcel.readString()!!
        fallbackUrl = parcel.readString()!!
        bitrate = parcel.readString()!!
        quality = parcel.readString()!!
        linkPath = parcel.readString()!!
        downloadTime = parcel.readString()!!
        local = parcel.readInt() != 0
        played = parcel.readInt() != 0
        downloadState = DownloadState.values()[parcel.readInt()]
        downloadProgress.set(parcel.readInt())
        peakProgress = parcel.readInt()
        playState.set(PlayState.values()[parcel.readInt()])
    }

    fun getId(): Long = id

    fun setId(id: Long) {
        this.id = id
    }

    /** The same id as [getId]. */
    fun getTrackId(): Long = id

    /** Sets the id read from the tag of the track's file. */
    fun setFileTrackId(id: Long) {
        this.id = id
    }

    /** The same row id as [dbId]. */
    fun getRowId(): Long = dbId

    fun setRowId(rowId: Long) {
        dbId = rowId
    }

    /** The key the track is announced under when it is removed: its id as text. */
    fun getTrackKey(): String = id.toString()

    fun getStatus(): Int = status

    fun setStatus(status: Int) {
        this.status = status
    }

    /** False once the service has reported that it no longer has the track (status 4). */
    fun isAvailable(): Boolean = status != 4

    fun getTitle(): String = title

    /** A null title is kept as an empty one. */
    fun setTitle(title: String?) {
        this.title = title.orEmpty()
    }

    /** The name of the track, that is its title. */
    val name: String
        @JvmName("nameValue") get() = title

    fun getName(): String = title

    fun setName(name: String?) {
        setTitle(name)
    }

    /** The track's artist, whose name the player shows beside the title. */
    fun trackArtistName(): Artist = artist

    fun getLocalPath(): String = localPath

    /** A null path is kept as an empty one. */
    fun setLocalPath(localPath: String?) {
        this.localPath = localPath.orEmpty()
    }

    /** Sets [localPath]. */
    fun setPath(path: String) {
        localPath = path
    }

    /** The same path as [getLocalPath]. */
    fun getFilePath(): String = localPath

    fun getLinkPath(): String = linkPath

    fun setLinkPath(linkPath: String) {
        this.linkPath = linkPath
    }

    fun setDownloadTime(downloadTime: String) {
        this.downloadTime = downloadTime
    }

    fun getCacheUrl(): String = cacheUrl

    /** The same location as [getCacheUrl]. */
    fun getCache(): String = cacheUrl

    fun getTrackImageUrl(): String = imageUrl

    /** A null url is kept as an empty one. */
    fun setTrackImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl.orEmpty()
    }

    fun setImageUrl(imageUrl: String) {
        this.imageUrl = imageUrl
    }

    fun getBitrate(): String = bitrate

    fun setBitrate(bitrate: String) {
        this.bitrate = bitrate
    }

    fun setQuality(quality: String) {
        this.quality = quality
    }

    fun getConstraintRules(): ConstraintRules = constraintRules

    fun setConstraintRules(constraintRules: ConstraintRules) {
        this.constraintRules = constraintRules
    }

    /** The same rules as [getConstraintRules]. */
    fun getConstraints(): ConstraintRules = constraintRules

    /** The same rules as [getConstraintRules]. */
    fun getFlags(): ConstraintRules = constraintRules

    fun isRestricted(): Boolean = constraintRules.isRestricted()

    fun isFavorite(): Boolean = isFavorite

    fun setFavorite(favorite: Boolean) {
        isFavorite = favorite
    }

    fun isNotSuggested(): Boolean = isNotSuggested

    fun setNotSuggested(notSuggested: Boolean) {
        isNotSuggested = notSuggested
    }

    /** Sets the same flag as [setNotSuggested]. */
    fun setNotSuggestion(notSuggestion: Boolean) {
        isNotSuggested = notSuggestion
    }

    fun setArtistForeignAgent(foreignAgent: Boolean) {
        isArtistForeignAgent = foreignAgent
    }

    /** The same flag as [isArtistForeignAgent]. */
    fun isForeignAgent(): Boolean = isArtistForeignAgent

    fun setForeignAgent(foreignAgent: Boolean) {
        isArtistForeignAgent = foreignAgent
    }

    /** The row's action button is the foreign agent notice, shown for such artists only. */
    fun isActionVisible(): Boolean = isArtistForeignAgent

    /** The row's extra info is the explicit content tag, shown when the track has one. */
    fun isExtraInfoVisible(): Boolean = explicit.isNotEmpty()

    fun isLocal(): Boolean = local

    fun setLocal(local: Boolean) {
        this.local = local
    }

    fun setPlayed(played: Boolean) {
        this.played = played
    }

    /** The same deletion time as [deletedTime]. */
    fun setDeleteLabel(deleteLabel: Long) {
        deletedTime = deleteLabel
    }

    fun getDownloadState(): DownloadState = downloadState

    fun setDownloadState(downloadState: DownloadState) {
        this.downloadState = downloadState
    }

    /** The same state as [getDownloadState]. */
    fun getDownloadStatus(): DownloadState = downloadState

    fun setDownloadStatus(downloadStatus: DownloadState) {
        downloadState = downloadStatus
    }

    fun downloadStateLiveData(): LiveData<DownloadState> = stateLiveData

    /** The highest progress seen since the progress was last 0. */
    fun getDownloadProgress(): Int = peakProgress

    /**
     * Shows the progress in [downloadProgress]. It becomes the new peak when it is higher, or when
     * it is 0, which starts over.
     */
    fun setDownloadProgress(progress: Int) {
        downloadProgress.set(progress)
        if (progress > peakProgress || progress == 0) {
            peakProgress = progress
        }
    }

    fun playState(): PlayState? = playState.get()

    /**
     * Drops an "00:" hour part, so "00:03:25" becomes "03:25".
     */
    fun parseDuration(duration: String): String =
        if (duration.count { it == ':' } == 2) duration.removePrefix("00:") else duration

    /**
     * Cleans a title taken from a file name: underscores become spaces, and the site tag
     * " (solnoto.net)" and the ".mp3" extension are dropped. For example, "A_-_B (solnoto.net).mp3"
     * becomes "A - B".
     */
    fun normalizeTitle(title: String): String =
        title.replace("_", " ").replace(" (solnoto.net)", "").replace(".mp3", "")

    override fun describeContents(): Int = 0

    /**
     * The write order here is the read order of the Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(whereFrom)
        dest.writeLong(id)
        dest.writeLong(dbId)
        dest.writeInt(status)
        dest.writeString(title)
        dest.writeString(localPath)
        dest.writeString(imageUrl)
        constraintRules.writeToParcel(dest, flags)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isNotSuggested) 1 else 0)
        dest.writeInt(if (isArtistForeignAgent) 1 else 0)
        dest.writeString(cacheUrl)
        artist.writeToParcel(dest, flags)
        val lyrics = lyrics
        if (lyrics != null) {
            dest.writeInt(1)
            dest.writeTypedList(lyrics)
        } else {
            dest.writeInt(0)
        }
        dest.writeStringList(explicit)
        dest.writeString(duration)
        dest.writeString(size)
        dest.writeString(fileName)
        dest.writeString(creationTime)
        dest.writeInt(listenCount)
        dest.writeLong(deletedTime)
        dest.writeString(downloadedDate)
        dest.writeString(url)
        dest.writeString(fallbackUrl)
        dest.writeString(bitrate)
        dest.writeString(quality)
        dest.writeString(linkPath)
        dest.writeString(downloadTime)
        dest.writeInt(if (local) 1 else 0)
        dest.writeInt(if (played) 1 else 0)
        dest.writeInt(downloadState.ordinal)
        dest.writeInt(downloadProgress.get())
        dest.writeInt(peakProgress)
        dest.writeInt((playState.get() ?: PlayState.STATE_END).ordinal)
    }

    companion object {
        /** A file on the device (whereFrom 3) has nothing to download, so it starts READY. */
        private fun initialDownloadState(whereFrom: Int): DownloadState =
            if (whereFrom == 3) DownloadState.READY else DownloadState.NOT_STARTED

        @JvmField
        val CREATOR: Parcelable.Creator<Track> = object : Parcelable.Creator<Track> {
            override fun createFromParcel(source: Parcel): Track = Track(source)
            override fun newArray(size: Int): Array<Track?> = arrayOfNulls(size)
        }
    }

    // Play history page (wave 9):

    /**
     * Where the track comes from: the same value as [whereFrom], under the name the legacy track
     * gives it.
     */
    val sourceType: Int
        get() = whereFrom
}
