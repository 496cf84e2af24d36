package history

import com.app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The searched queries as the search screen lists them, from the search_history table of the
 * app's track database, latest first as the table orders them.
 */
class SearchHistoryStorage(private val app: App) {

    suspend fun getHistory(): List<String> = withContext(Dispatchers.IO) {
        app.trackDatabase.searchHistory.map { it.query }
    }

    fun clear() {
        app.trackDatabase.clearSearchHistory()
    }
}
