package app.config

import com.google.gson.annotations.SerializedName

/**
 * Reply of the autocomplete call: the completions offered for the typed query, in the server's
 * order; empty when there are none.
 */
data class AutocompleteResponse(
    @SerializedName("suggestList") val suggestList: List<String> = emptyList()
)
