package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

/**
 * Explains the foreign agent mark shown next to an artist or a set; one button closes it.
 */
class InfoDialog(context: Context) : AlertDialog(context) {

    init {
        setTitle(R.string.detail_foreign_agent)
        setMessage(context.getString(R.string.info_dialog_foreign_agent_message))
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
    }
}
