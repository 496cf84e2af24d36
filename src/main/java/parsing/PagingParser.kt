package parsing

import com.app.api.Pagination
import org.json.JSONObject

/**
 * Reads the paging fields of a list response.
 */
object PagingParser {

    /**
     * Sets the page from "page" and the page count from "pagesCount" when the response has them,
     * and returns the given pagination.
     */
    @JvmStatic
    fun parse(pagination: Pagination, json: JSONObject): Pagination {
        if (json.has("page")) {
            pagination.page = json.getInt("page")
        }
        if (json.has("pagesCount")) {
            pagination.pagesCount = json.getInt("pagesCount")
        }
        return pagination
    }
}
