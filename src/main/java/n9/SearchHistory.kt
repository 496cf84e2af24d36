package n9

import android.content.Context
import app.core.TrackDatabase
import com.app.App

/**
 * The queries the user searched for, kept in the search_history table of the track database.
 */
class SearchHistory private constructor(private val trackDatabase: TrackDatabase) {

    fun addQuery(query: String) {
        trackDatabase.addSearchQuery(query)
    }

    companion object {
        /**
         * The history of the running app's track database.
         */
        @JvmStatic
        fun getInstance(): SearchHistory = SearchHistory(App.getInstance().trackDatabase)

        /** The same as [getInstance]. */
        @JvmStatic
        fun get(): SearchHistory = getInstance()

        /**
         * The history of the track database of [context]'s application.
         */
        @JvmStatic
        fun get(context: Context): SearchHistory =
            SearchHistory(TrackDatabase.getInstance(context.applicationContext))
    }
}
