/*
 * Forwards a live set link to the screen for that set, or to the main screen when it can't.
 * onCreate sets up the layout and undimmed window, then runs injection, which must provide the
 * presenter before onStart reads it. onStart passes the id from the intent extras to the
 * presenter, and onStop stops the presenter. The presenter calls back through showLoading,
 * onLiveSetLoaded and openMainScreen, and onLiveSetLoaded chooses the target screen by the set's
 * type code.
 */
package com.app.liveset.ui

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.app.TaskStackBuilder
import com.app.App
import com.app.adapters.launch.LaunchSourceFlags
import com.app.liveset.model.LiveSetIdRequest
import com.app.liveset.presenter.LivesetPresenter
import com.app.livesets.model.ActiveLiveSet
import com.app.livesets.model.LiveSet
import com.app.livesets.model.PublishedLiveSet
import com.app.livesets.presentation.PublishedLiveSetTracksActivity
import com.app.ui.activity.MainActivity
import com.p74.player.R

class  ProxyLivesetOpenActivity : Activity(), LivesetPresenter.LivesetView {

    private lateinit var presenter: LivesetPresenter
    private lateinit var progress: ProgressBar

    fun setPresenter(presenter: LivesetPresenter) {
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The portrait lock is skipped only when the device runs exactly API level O (26).
        lockPortraitOrientation()
        setContentView(R.layout.acitivty_proxy_liveset)
        progress = findViewById(R.id.progress)

        // The presenter is lateinit, so onStart would throw if this injection did not set it
        // first.
        App.instance.appComponent().livesetComponent().inject(this)

        // The launcher background is applied only when this activity starts its own task;
        // otherwise the window keeps its default background.
        if (isTaskRoot) {
            window.setBackgroundDrawableResource(R.drawable.launcher_window_background)
        }
        window.setDimAmount(0F)
    }

    private fun lockPortraitOrientation() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onStart() {
        super.onStart()
        // When extras exist but lack the key, getLong returns 0, so a request with id 0 is sent;
        // only missing extras lead to the main screen.
        val id = intent.extras?.getLong("LIVESET_ID")
        if (id != null) {
            presenter.start(this, LiveSetIdRequest(id))
        } else {
            openMainScreen()
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.stop()
    }

    override fun showLoading() {
        // Dims the content behind to half while loading, undoing the zero dim set in onCreate.
        window.setDimAmount(0.5F)
        progress.visibility = View.VISIBLE
    }

    override fun onLiveSetLoaded(set: LiveSet) {
        // 1: active live set, 2: published live set
        when (set.type()) {
            1 -> {
                // The safe cast covers a type code that disagrees with the object's class; a
                // mismatch falls back to the main screen.
                val liveSet = set as? ActiveLiveSet
                if (liveSet != null) {
                    val intent = Intent(this, ActiveLiveSetActivity::class.java)
                    intent.putExtra("extra_active_liveset", liveSet)
                    startWithBackStack(intent)
                } else {
                    openMainScreen()
                }
            }
            2 -> {
                val liveSet = set as? PublishedLiveSet
                if (liveSet != null) {
                    val intent = Intent(this, PublishedLiveSetTracksActivity::class.java)
                    intent.putExtra("published_live_set", liveSet)
                    startWithBackStack(intent)
                } else {
                    openMainScreen()
                }
            }
            else -> {
                openMainScreen()
            }
        }
    }

    private fun startWithBackStack(intent: Intent) {
        // Puts the target's manifest-declared parents below it, so Back leads through them rather
        // than through this activity.
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
    }

    override fun openMainScreen() {
        val intent = MainActivity.createIntent(this, LaunchSourceFlags.defaultFlags())
        // Assigning replaces any flags set by createIntent; CLEAR_TOP removes activities above an
        // existing MainActivity in the task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    companion object
}
