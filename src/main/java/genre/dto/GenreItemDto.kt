/*
 * Gson-mapped genre entry whose JSON keys match the property names; engName is the only nullable
 * field.
 */
package genre.dto

import com.google.gson.annotations.SerializedName

data class GenreItemDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("engName") val engName: String?,
    @SerializedName("url") val url: String,
    @SerializedName("image") val image: String
)
