package com.app.ui.artist.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import artist.ArtistTracksPresenter
import artist.ArtistTracksView
import artisttracks.ArtistProvider
import artisttracks.ArtistTracksFragment
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.p74.player.R
import app.ads.config.IApplicationComponentProvider
import dialogs.InfoDialog
import player.MiniPlayerView

class ArtistTracksActivity : ZNPlayerFragmentActivity(), ArtistTracksView {
    private var artistNameView: TextView? = null
    private var foreignAgentButton: Button? = null
    override var miniPlayerView: MiniPlayerView? = null
    private var artistTracksFragment: ArtistProvider? = null
    var presenter: ArtistTracksPresenter? = null

    override fun getCurrentIntent(): Intent {
        return intent
    }

    private fun initDependencies() {
        val appComponent = (getApplication() as IApplicationComponentProvider).applicationComponent()
        appComponent.artistTracksComponent().create().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the window background removed, the layout must paint its whole area itself.
        getWindow().setBackgroundDrawable(null)

        setContentView(R.layout.activity_artist_tracks)
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        val root = findViewById<View>(R.id.csl_activity_artist_tracks)
        ViewCompat.setOnApplyWindowInsetsListener(root) { v: View, insets: WindowInsetsCompat ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.h())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        getSupportActionBar()?.m(true)

        this.artistNameView = findViewById(R.id.artistTracksArtist)
        val foreignAgentButton = findViewById<Button>(R.id.artistTracksForeignAgent)
        // The button opens an InfoDialog bound to this activity.
        foreignAgentButton.setOnClickListener { view: View? ->
            InfoDialog(this).show()
        }
        this.foreignAgentButton = foreignAgentButton

        bindPlayerViews()
        // Views are bound before injection and attach. attach may call showArtistTracks or
        // updateArtistHeader, and both write to these views.
        initDependencies()
        val presenter: ArtistTracksPresenter? = this.presenter
        presenter?.attach(this)
    }

    private fun bindPlayerViews() {
        this.miniPlayerView = findViewById(R.id.mini_player)
        val adContainer = findViewById<RelativeLayout>(R.id.adPlace)
        setBannerContainer(adContainer)
    }

    override fun onDestroy() {
        super.onDestroy()
        val presenter: ArtistTracksPresenter? = this.presenter
        // The presenter is detached only after super.onDestroy has run.
        presenter?.detach()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.artist_tracks_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                super.onBackPressed()
                return true
            }

            R.id.action_share -> {
                val presenter: ArtistTracksPresenter? = this.presenter
                // The artist is null if no fragment has been shown yet.
                presenter?.shareArtist(this.artistTracksFragment?.artist, this)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun closeView() {
        finish()
    }

    override fun showArtistTracks(artistId: Long) {
        val fragment = ArtistTracksFragment.newInstance(artistId)
        getSupportFragmentManager()
            .beginTransaction()
            .replace(R.id.container_artist_tracks, fragment)
            .commitAllowingStateLoss()
        // Kept only so sharing can read the artist. It stays null until this runs, so an earlier
        // share passes a null artist.
        this.artistTracksFragment = fragment
    }

    fun updateArtistHeader(name: String, isForeignAgent: Boolean) {
        val supportActionBar = getSupportActionBar()
        if (supportActionBar != null) {
            supportActionBar.o(false)
        }
        artistNameView?.text = name
        val foreignAgentButton: Button? = this.foreignAgentButton
        // GONE rather than INVISIBLE, so the button takes no space when the flag is false.
        foreignAgentButton?.visibility = if (!isForeignAgent) View.GONE else View.VISIBLE
    }

    companion object
}
