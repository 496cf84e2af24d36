package provider

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

/**
 * App-wide access point. It keeps the application context, never an activity's, so it can be held
 * for the life of the process.
 */
@SuppressLint("StaticFieldLeak")
object AppProvider {

    /**
     * Set by [initialize] or [getInstance]; reading it before either has run throws.
     */
    @JvmStatic
    lateinit var appContext: Context
        private set

    /**
     * Keeps the application context of [context]; a later call replaces it.
     */
    @JvmStatic
    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getInstance(context: Context): AppProvider {
        initialize(context)
        return this
    }

    @JvmStatic
    fun getContext(context: Context): Context = context.applicationContext

    @JvmStatic
    fun getString(context: Context, @StringRes resId: Int): String =
        context.applicationContext.getString(resId)

    /**
     * Rebinds the row at [adapterPosition] of the list's adapter, or every row when it is
     * [RecyclerView.NO_POSITION] (-1). A list without an adapter is left alone.
     */
    @JvmStatic
    fun refresh(recyclerView: RecyclerView, adapterPosition: Int) {
        val adapter = recyclerView.adapter ?: return
        if (adapterPosition == RecyclerView.NO_POSITION) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyItemChanged(adapterPosition)
        }
    }
}
