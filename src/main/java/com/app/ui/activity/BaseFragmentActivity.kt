/*
 * Base activity that adds an injected ActivityTracker and PopupMenuNotifier to BaseActivity. Both
 * come from the application's component during onCreate. Afterwards, pause and resume are reported
 * to the tracker, all popups are dismissed on a configuration change, and the notifier is told
 * when the activity stops. Each of these callbacks reads the lateinit fields, so none may run
 * before injection completes.
 */
package com.app.ui.activity

import android.content.res.Configuration
import android.os.Bundle
import app.di.component.AppComponentProvider
import app.fragment.host.ActivityTracker
import javax.inject.Inject
import app.popup.PopupMenuNotifier

open class BaseFragmentActivity() : BaseActivity() {

    @Inject
    lateinit var dialogManager: ActivityTracker

    @Inject
    lateinit var popupMenuNotifier: PopupMenuNotifier

    private fun injectDependencies(){
        ((this.getApplication()) as AppComponentProvider).appComponent.inject(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        popupMenuNotifier.dismissAll()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so the lateinit fields are unset before this line;
        // the cast throws ClassCastException if the application does not implement
        // AppComponentProvider.
        injectDependencies()
    }

    override fun onPause() {
        super.onPause()
        dialogManager.onActivityPaused(this)
    }

    override fun onResume() {
        super.onResume()
        dialogManager.onActivityResumed(this)
    }

    override fun onStop() {
        super.onStop()
        popupMenuNotifier.onStopped()
    }

}
