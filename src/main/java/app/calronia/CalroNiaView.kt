package app.calronia

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

/**
 * The lifecycle owner scopes the observers and coroutines; the activity launches the purchase
 * flow.
 */
interface CalroNiaView : LifecycleOwner {

    val activity: Activity
}
