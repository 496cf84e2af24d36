/*
 * Shows at most one retry row whose click calls the supplied callback. showRetryLoadingView and
 * hideRetryLoadingView toggle that row and notify an insert or removal at position 0 only when the
 * state actually changes.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.ext.RetryViewHolder
import com.p74.player.R

class RetryLoadingAdapter(private val onRetryLoadClick: () -> Unit ) :
    RecyclerView.Adapter<RetryViewHolder>() {
    private var isRetryLoadingShowed: Boolean = false

    fun hideRetryLoadingView() {
        if (isRetryLoadingShowed) {
            isRetryLoadingShowed = false
            notifyItemRemoved(0)
        }
    }

    fun showRetryLoadingView() {
        if (isRetryLoadingShowed.not()) {
            isRetryLoadingShowed = true
            notifyItemInserted(0)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetryViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_retry_page_load_footer,
            parent,
            false
        )
        return RetryViewHolder(itemView) { onRetryLoadClick() }
    }

    /**
     * Nothing to bind; the click callback is attached when the holder is created.
     */
    override fun onBindViewHolder(holder: RetryViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        return if (isRetryLoadingShowed) 1 else 0
    }
}
