package app.di.component

import app.feature.BaseFeatureComponent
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
}
