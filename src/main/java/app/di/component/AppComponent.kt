package app.di.component

import app.feature.BaseFeatureComponent
import com.app.tools.network_state.NetworkStateObservable
import com.app.ui.activity.BaseFragmentActivity

/**
 * The application-wide component; feature components are made from it.
 */
interface AppComponent {
    fun createFeatureComponent(): BaseFeatureComponent

    /**
     * Fills the dialog tracker and the popup notifier of every screen.
     */
    fun inject(activity: BaseFragmentActivity)

    /**
     * The app's one connectivity observable, shared by every screen that binds to it.
     */
    fun networkStateObservable(): NetworkStateObservable
}
