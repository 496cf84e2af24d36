package app.fragment.host

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

/**
 * Keeps the activity on screen, so dialogs can be shown from places that have none.
 */
interface ActivityTracker {
    fun attachActivity(activity: AppCompatActivity)

    fun releaseActivity(activity: AppCompatActivity)

    fun showDialog(dialog: DialogFragment, tag: String)

    /**
     * A resumed screen becomes the one dialogs are shown on.
     */
    fun onActivityResumed(activity: AppCompatActivity) = attachActivity(activity)

    /**
     * A paused screen is let go, unless another one has been attached since.
     */
    fun onActivityPaused(activity: AppCompatActivity) = releaseActivity(activity)
}
