package app.paging

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page of a paged answer: its items and the date range they cover.
 */
class PageResponse<T>(
    @Expose
    @SerializedName(value = "items")
    val items: List<T>,

    @Expose
    @SerializedName(value = "meta")
    val meta: Meta
) {

    class Meta(
        @Expose
        @SerializedName(value = "dateFrom")
        val dateFrom: Long,

        @Expose
        @SerializedName(value = "dateTo")
        val dateTo: Long
    )
}
