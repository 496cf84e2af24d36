package ac

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * The purchased-subscription screen. The presenter observes the purchases for as long as this
 * view's lifecycle allows.
 */
interface PurchasedScreenView : LifecycleOwner {

    val activity: Activity
}
