package com.app.adapters.ext

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row view and has no binding or listeners of its own.
 */
class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
