package provider

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.App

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

    /**
     * The App behind [context]: the application of any context of this process.
     */
    @JvmStatic
    fun from(context: Context): App = context.applicationContext as App

    @JvmStatic
    operator fun get(context: Context): App = from(context)

    @JvmStatic
    fun getApp(context: Context): App = from(context)

    @JvmStatic
    fun app(context: Context): App = from(context)

    @JvmStatic
    fun appFrom(context: Context): App = from(context)

    @JvmStatic
    fun appFromContext(context: Context): App = from(context)

    @JvmStatic
    fun fromContext(context: Context): App = from(context)

    @JvmStatic
    fun fromActivity(activity: Activity): App = activity.application as App

    @JvmStatic
    fun fromFragment(fragment: Fragment): App = from(fragment.requireContext())

    /**
     * Null when the application of [context] is not an App (as in a test that runs another one).
     */
    @JvmStatic
    fun getOrNull(context: Context): App? = context.applicationContext as? App

    /**
     * The App behind [fragment]; the fragment must be attached.
     */
    @JvmStatic
    fun from(fragment: Fragment): App = fromFragment(fragment)

    /** The same as [from] for a fragment. */
    @JvmStatic
    operator fun get(fragment: Fragment): App = fromFragment(fragment)

    @JvmStatic
    fun getApp(fragment: Fragment): App = fromFragment(fragment)

    /**
     * The app's track database.
     */
    fun getDatabase(): app.core.TrackDatabase = app.core.TrackDatabase.getInstance(appContext)

    /**
     * The provider of the application component: the App behind [context].
     */
    @JvmStatic
    fun getComponent(context: Context): app.di.component.AppComponentProvider = from(context)
}
