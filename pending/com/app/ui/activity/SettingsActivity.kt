package com.app.ui.activity

import app.analytics.session.ScreenSessionTracker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import com.app.App
import com.p74.player.R
import app.ads.config.IApplicationComponentProvider
import download.DownloadRepositoryApi
import playback.ObserverHelper
import app.settings.SettingsFragment
import app.settings.SettingsFragment.SettingsFragmentFactory
import app.settings.SettingsScannerPresenter
import provider.AppProvider
import app.common.NetworkUtils

class SettingsActivity : AppCompatActivity() {
    lateinit var injectedFactory: DownloadRepositoryApi

    lateinit var myTrackerManager: ScreenSessionTracker

    private lateinit var presenter: SettingsScannerPresenter

    /**
     * Both components inject this activity. Every lateinit field here must be filled before
     * onCreate goes on.
     */
    private fun injectDependencies() {
        val baseComponent = (getApplicationContext() as App).appComponent()
        baseComponent.inject(this)

        val appComponent = (getApplication() as IApplicationComponentProvider).applicationComponent()
        appComponent.inject(this)
    }

    fun injectPresenter(presenter: SettingsScannerPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        injectDependencies()
        setContentView(R.layout.preference_layout)
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false)
        val root = findViewById<View>(R.id.ll_activity_preference)
        ViewCompat.setOnApplyWindowInsetsListener(root) { v: View, insets: WindowInsetsCompat ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.h())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }

        setSupportActionBar(findViewById(R.id.toolbar))
        getSupportActionBar()?.m(true)

        val factory: FragmentManager = getSupportFragmentManager()
        // The factory is set before super.onCreate so restored fragments get the presenter.
        factory.setFragmentFactory(SettingsFragmentFactory(presenter))

        super.onCreate(savedInstanceState)
        // On restore, the FragmentManager re-creates SettingsFragment through the factory. Adding
        // it again would stack a second copy.
        if (savedInstanceState == null) {
            factory
                .beginTransaction()
                .add(R.id.fragment_container, SettingsFragment::class.java, null)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Each session time observed is reported as the "Settings" screen session.
        ObserverHelper.observe(this) { time: Long -> trackSettingsEvent(this, time) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts exactly like back.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun trackSettingsEvent(activity: SettingsActivity, time: Long) {
        activity.myTrackerManager
            .trackScreenSession("Settings", time)
    }

    private fun handleTreeUri(treeUri: Uri) {
        val appProvider: AppProvider = AppProvider.getInstance(this)
        // If the tree Uri can't be persisted, only a toast is shown and nothing is retried.
        if (!appProvider.persistTreeUri(treeUri)) {
            NetworkUtils.showToast(R.string.no_permissions)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        // Only an OK result for request 42 that carries an Intent is handled. A missing data Uri
        // is skipped quietly.
        if (resultCode == Activity.RESULT_OK && requestCode == 42 && resultData != null) {
            val treeUri: Uri = resultData.data ?: return
            handleTreeUri(treeUri)
        }
    }

    companion object
}
