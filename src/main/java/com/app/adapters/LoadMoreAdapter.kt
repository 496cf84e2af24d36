/*
 * Footer adapter that holds zero or one loading row, depending on isLoading. showLoading and
 * hideLoading change the flag and report an insert or removal at position 0 only when the state
 * actually changes. Repeated calls therefore never report a change that getItemCount does not
 * reflect.
 */
package com.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.adapters.ext.LoadMoreViewHolder
import com.p74.player.R

class LoadMoreAdapter : RecyclerView.Adapter<LoadMoreViewHolder>() {

    private var isLoading = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadMoreViewHolder {
        val resView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_load_page_footer, parent, false)
        return LoadMoreViewHolder(resView)
    }

    /**
     * Nothing is bound; the inflated footer layout is shown as it is.
     */
    override fun onBindViewHolder(holder: LoadMoreViewHolder, position: Int) {
    }

    override fun getItemCount(): Int {
        return if (isLoading) {
            1
        } else 0
    }

    fun hideLoading() {
        if (isLoading) {
            isLoading = false
            notifyItemRemoved(0)
        }
    }

    fun showLoading() {
        if (!isLoading) {
            isLoading = true
            super.notifyItemInserted(0)
        }
    }
}
