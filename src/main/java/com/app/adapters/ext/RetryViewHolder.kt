/*
 * Holds a row whose retry_button image calls the given callback on every click. The listener is
 * attached once, when the holder is created.
 */
package com.app.adapters.ext

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.p74.player.R

class RetryViewHolder(itemView: View, retryClickListener: () -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val retryButton: ImageView = itemView.findViewById<View>(R.id.retry_button) as ImageView

    init {
        retryButton.setOnClickListener {retryClickListener() }
    }
}
