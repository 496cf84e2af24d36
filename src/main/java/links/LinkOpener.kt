package links

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import update.UpdateSettings

/**
 * Opens links in whatever app handles them.
 */
object LinkOpener {

    /**
     * Opens the update link of [updateSettings]. A context that is not an activity starts the
     * viewer in a new task.
     */
    @JvmStatic
    fun openLink(context: Context, updateSettings: UpdateSettings) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateSettings.url))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens [link] as [openLink] does; without a link there is nothing to open.
     */
    @JvmStatic
    fun open(context: Context, link: String?) {
        if (link == null) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
