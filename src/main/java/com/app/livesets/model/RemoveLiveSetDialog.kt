package com.app.livesets.model

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

/**
 * Asks whether to remove a set's downloaded tracks; the check box of [RemoveOptions] also deletes
 * their files.
 */
class RemoveLiveSetDialog {

    fun create(
        context: Context,
        onRemove: DialogInterface.OnClickListener,
        onCancel: DialogInterface.OnClickListener?,
        options: RemoveOptions
    ): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(R.string.live_set_remove_title)
            .setMultiChoiceItems(arrayOf(context.getString(R.string.live_set_remove_files)), booleanArrayOf(options.isChecked())) { _, _, checked ->
                options.setChecked(checked)
            }
            .setPositiveButton(R.string.live_set_remove, onRemove)
            .setNegativeButton(android.R.string.cancel, onCancel)
            .create()
}
