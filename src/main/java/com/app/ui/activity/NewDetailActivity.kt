/*
 * Detail screen for one track, showing the artist image, artist name, an artist bio and the
 * track's lyrics. The track arrives as a Parcelable extra keyed by Track's class name, written by
 * start and read in onCreate, which also binds the views and builds the lyrics interactor. Every
 * onResume reloads the image through Coil, fills the titles, and restarts both the bio task and
 * the lyrics subscription. The bio toggles between three lines and full length through
 * expandButtonClick, with expanded recording which state is shown.
 */
package com.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.lyrics.LyricsRemoteSource
import app.lyrics.LyricsRepository
import app.lyrics.ResolverLyricsStore
import com.app.api.ArtistBioTask
import dialog.InfoDialog
import coil.Coil
import com.p74.player.R
import model.LyricEntry
import interactor.LyricsInteractor
import interactor.LyricsInteractorImpl
import provider.AppProvider
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import net.solnoto.core.model.Artist
import net.solnoto.core.model.Track
import coil.request.ImageRequest

class NewDetailActivity : BaseActivity() {

    private var artistImage: ImageView? = null
    private var artistInfo: TextView? = null
    private var expandButton: Button? = null
    private var trackTitle: TextView? = null
    private var trackLyric: TextView? = null
    private var artistNameView: TextView? = null
    private var foreignAgentButton: Button? = null

    /**
     * Null when the activity was started without the extra; onResume then fills no view and starts
     * no load.
     */
    private var track: Track? = null

    /**
     * True while the bio is shown at full length; expandButtonClick reads it to switch to the
     * other state.
     */
    private var expanded = false

    private var lyricsRepository: LyricsInteractor? = null
    /**
     * Kept so a newer lyrics load or onDestroy can dispose the running subscription.
     */
    private var lyricsDisposable: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_detail_activity)
        // Content now draws behind the system bars; the inset listener pads the root layout so
        // views stay clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ll_activity_new_detail)) { v: View, insets: WindowInsetsCompat ->
            applyWindowInsets(v, insets)
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        artistImage = findViewById(R.id.artistImage)
        artistInfo = findViewById(R.id.artistInfo)
        trackLyric = findViewById(R.id.trackLyric)

        trackTitle = findViewById(R.id.trackTitle)
        // A TextView's marquee scrolling runs only while the view is selected.
        trackTitle?.isSelected = true
        expandButton = findViewById(R.id.expandButton)

        val intent = intent
        track = intent.getParcelableExtra(Track::class.java.name)

        artistNameView = findViewById(R.id.newDetailArtist)
        foreignAgentButton = findViewById(R.id.newDetailArtistForeignAgent)
        foreignAgentButton?.setOnClickListener { view:View ->
            onForeignAgentClick(view)
        }

        // Lyrics lookups go through LyricsInteractorImpl, which wraps the repository together with
        // the subscription API.
        lyricsRepository = LyricsInteractorImpl(
                LyricsRepository(LyricsRemoteSource(),
                ResolverLyricsStore(AppProvider[this].getContentResolver()),
                AppProvider[this].getLyricsCache()),
            AppProvider[this].getSubscriptionApi()
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean{
        if (item.itemId == android.R.id.home) {
            // The toolbar's Up arrow behaves like the back key rather than opening a parent
            // activity.
            super.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Disposing stops the subscriber from calling showLyrics on views of a destroyed activity.
        lyricsDisposable?.dispose()
        lyricsDisposable = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        if (track != null) {
            val artist: Artist = track!!.artist
            val name: String = artist.getDisplayName()
            if (name.isNotEmpty()) {
                // A display name not starting with "http" is loaded as a local File, while one
                // starting with it is handed to Coil as a URL string; an empty name loads no image
                // at all.
                if (!name.startsWith("http")) {
                    val file = File(name)
                    artistImage?.let{ artistImage ->
                        Coil.imageLoader(artistImage.getContext())
                                .enqueue(ImageRequest.Builder(artistImage.getContext())
                                        .data(file)
                                        .target(artistImage)
                                        .build())
                    }
                } else {
                    artistImage?.let { artistImage ->
                        Coil.imageLoader(artistImage.getContext())
                                .enqueue(ImageRequest.Builder(artistImage.getContext())
                                        .data(name)
                                        .target(artistImage)
                                .build())
                    }
                }
            }
            val actionBar = supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayShowTitleEnabled(false)
            }
            if (artistNameView != null) {
                // The name view uses getName, while the image above was loaded from
                // getDisplayName.
                artistNameView?.setText(artist.getName())
            }
            if (foreignAgentButton != null) {
                foreignAgentButton?.setVisibility(if(!track!!.isAvailable()) View.GONE else View.VISIBLE)
            }

            if (trackTitle != null) {
                val artistName: String = artist.getName()
                val trackName: String = track!!.getTitle()
                // pattern_track receives the artist name first and the track title second as its
                // format arguments.
                val title: String = String.format(this.getString(R.string.pattern_track), artistName, trackName)
                trackTitle?.setText(title)
            }
            // Both loads run again on each resume, not only on the first.
            loadArtist(artist.getId())
            loadLyrics(track!!)
        }
    }

    private fun showArtistNotFound() {
        artistInfo!!.visibility = View.VISIBLE
        artistInfo!!.setText(R.string.detail_artist_not_found)
    }

    private fun loadArtist(artistId: Long) {
        val artistInfoTask = ArtistBioTask(artistId)
        // The task calls onBio with the bio text or onEmpty when none is found, which show the
        // text or the not-found message.
        artistInfoTask.setListener(object : ArtistBioTask.BioListener {
            override fun onBio(artistInfo: String) {
                showArtistInfo(artistInfo)
            }

            override fun onEmpty() {
                showArtistNotFound()
            }
        })
        artistInfoTask.execute()
    }


    private fun loadLyrics(track: Track) {
        if (lyricsRepository != null) {
            if (lyricsRepository!!.hasLyrics(track)) {
                // Only a still-active earlier subscription is disposed, so a resume during loading
                // drops the older result.
                if (lyricsDisposable != null && !lyricsDisposable!!.isDisposed()) {
                    lyricsDisposable!!.dispose()
                }
                lyricsDisposable = lyricsRepository!!.fetchLyrics(track)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ lyrics: List<LyricEntry?> ->
                        if (lyrics.isNotEmpty()) {
                            val textLyrics = lyrics[0]?.getText()
                            showLyrics(textLyrics!!)
                        } else {
                            showLyrics(getString(R.string.detail_lyrics_not_found))
                        }
                    }, { throwable: Throwable? ->
                        showLyrics(getString(R.string.detail_lyrics_not_found))
                    }, { showLyrics(getString(R.string.detail_lyrics_not_found)) })
            } else {
                // Tracks the interactor reports as having no lyrics show the not-found text
                // without any fetch.
                showLyrics(getString(R.string.detail_lyrics_not_found))
            }
        }
    }

    /**
     * Null text, passed by expandButtonClick, keeps the current bio and only collapses it to three
     * lines.
     */
    private fun showArtistInfo(text: String?) {
        if (text != null) {
            artistInfo!!.visibility = View.GONE
            artistInfo!!.visibility = View.VISIBLE
            // Double breaks collapse to single ones, so "a<br/><br/>b" becomes "a<br/>b" before
            // HTML parsing.
            var formattedText = text.replace("<br/><br/>", "<br/>")
            var startIndex = 0
            var endIndex = formattedText.length - 1
            var startSearching = true

            // The two-phase scan trims characters at or below the space code from both ends: first
            // startIndex moves past leading ones, then endIndex moves back past trailing ones.
            // Example: "  hi \n" gives start 2 and end 3, so the substring is "hi". All-blank text
            // leaves startIndex past endIndex and yields an empty string.
            while (startIndex <= endIndex) {
                val index = if (startSearching) startIndex else endIndex
                val ch = formattedText[index]
                val space = ch <= ' '
                if (startSearching) {
                    if (!space) {
                        startSearching = false
                    } else {
                        startIndex++
                    }
                } else {
                    if (space) {
                        endIndex--
                    } else {
                        break
                    }
                }
            }

            formattedText = formattedText.substring(startIndex, endIndex + 1)
            val finalText = formattedText.toString()
            // fromHtml turns the remaining markup into text, and toString drops its styling so
            // only plain characters are set.
            artistInfo!!.setText(Html.fromHtml(finalText).toString())
        }
        // This runs for null text too, so every call ends collapsed at three lines with the expand
        // label.
        artistInfo!!.setMaxLines(3)
        expandButton!!.visibility = View.VISIBLE
        expandButton!!.setText(R.string.detail_button_expand_state_0)
        expanded = false
    }

    private fun showLyrics(lyric: String) {
        trackLyric!!.visibility = View.VISIBLE
        trackLyric!!.setText(lyric)
    }

    private fun expandText() {
        artistInfo!!.visibility = View.GONE
        artistInfo!!.visibility = View.VISIBLE
        // Int.MAX_VALUE lifts the three-line limit that showArtistInfo sets.
        artistInfo!!.setMaxLines(Int.MAX_VALUE)
        expandButton!!.visibility = View.VISIBLE
        expandButton!!.setText(R.string.detail_button_expand_state_1)
        expanded = true
    }

    /**
     * Нажатие на кнопку раскрытия описания
     * Отображает либо полный текст информации, либо сворачивает текстовое поле на несколько строк
     *
     * @param v Кнопка
     */
    fun expandButtonClick(v: View?) {
        if (expanded) {
            showArtistInfo(null)
        } else {
            expandText()
        }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The root's padding matches the system bar sizes; the insets are returned unconsumed, so
        // child views still receive them.
        v.setPadding(systemBarInsets.left, systemBarInsets.top, systemBarInsets.right, systemBarInsets.bottom)
        return insets
    }

    private fun onForeignAgentClick(v: View?){
        val dialog = InfoDialog(this)
        dialog.show()
    }

    companion object {
        /**
         * A null track is put into the extra as is, and onResume then shows nothing for it.
         */
        fun start(context: Context, track: Track?) {
            val intent = Intent(context, NewDetailActivity::class.java)
            intent.putExtra(Track::class.java.name, track)
            context.startActivity(intent)
        }
    }
}
