package app.deeplink2

import android.app.Activity
import android.content.Intent

/**
 * Opens the screen that the incoming intent's link points to.
 */
interface DeepLinkContract {

    fun attach(view: DeepLinkView, intent: Intent?, activity: Activity)

    fun detach()
}
