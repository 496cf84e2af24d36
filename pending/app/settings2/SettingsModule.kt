/*
 * Builds the settings dependencies, to be wired in this order: default SharedPreferences feed a
 * PreferenceStore given mTag, and that store plus a system TimeKeeper build the Interactor that
 * the Controller wraps. Each call creates a new instance and nothing is cached.
 */
package app.settings2

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.controller.Controller
import app.controller.impl.ControllerImpl
import app.interactor.Interactor
import app.interactor.InteractorImpl
import app.prefs.PreferenceStore
import app.prefs.PreferenceStoreImpl
import time.SystemTimeKeeper
import time.TimeKeeper

class SettingsModule(private val mContext: Context, private val mTag: String) {

    /**
     * Every store built from this shares the package's single default preferences file, whatever
     * tag it was given.
     */
    fun provideSharedPreferences(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(mContext)
    }

    fun provideTimeKeeper(): TimeKeeper = SystemTimeKeeper()

    fun provideInteractor(prefs: PreferenceStore, timeKeeper: TimeKeeper): Interactor {
        return InteractorImpl(prefs, timeKeeper)
    }

    fun provideController(interactor: Interactor): Controller {
        return ControllerImpl(interactor)
    }

    fun provideStore(prefs: SharedPreferences): PreferenceStore {
        return PreferenceStoreImpl(prefs, mTag)
    }
}
