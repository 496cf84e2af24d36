package install

import android.content.Intent
import android.net.Uri

object IntentFactory {

    /**
     * A view intent for [uri]; with [newTask] it starts in a new task, as a start from outside an
     * activity requires.
     */
    fun create(uri: Uri, newTask: Boolean): Intent {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return intent
    }
}
