/*
 * Keeps at most one activity for showing dialogs; showDialog does nothing when none is held.
 */
package app.fragment.host

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

class ActivityHolder : ActivityTracker {

    private var activity: AppCompatActivity? = null

    override fun attachActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    override fun releaseActivity(activity: AppCompatActivity) {
        // Compares by identity, so releasing an older activity leaves a newer one attached.
        if(this.activity === activity) this.activity = null
    }

    override fun showDialog(dialog: DialogFragment, tag: String) {
        activity?.let { dialog.show(it.supportFragmentManager, tag) }
    }
}
