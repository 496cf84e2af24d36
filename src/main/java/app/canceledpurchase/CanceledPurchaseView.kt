/*
 * A lifecycle owner that also exposes the Activity needed to start billing.
 */
package app.canceledpurchase

import android.app.Activity
import androidx.lifecycle.LifecycleOwner

interface CanceledPurchaseView : LifecycleOwner {

    val activity: Activity
}
