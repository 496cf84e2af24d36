package com.app.livesets.model

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.p74.player.R

/**
 * Asks whether to download all tracks of a set, naming the set, its track count and size.
 */
class DownloadAllDialog(private val title: String, private val count: String, private val size: String) {

    fun create(context: Context, onDownload: DialogInterface.OnClickListener, onCancel: DialogInterface.OnClickListener?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(context.getString(R.string.live_set_download_all_message, count, size))
            .setPositiveButton(R.string.live_set_download_all, onDownload)
            .setNegativeButton(android.R.string.cancel, onCancel)
            .create()
}
