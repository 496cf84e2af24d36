/*
 * Gson model of an artist record; only about and smallImageUri are declared nullable, and every
 * other field is typed non-null.
 */
package com.app.data.dto

import com.google.gson.annotations.SerializedName

data class ArtistDto(
    @SerializedName("about") val about: String?,
    @SerializedName("bigImageUrl") val bigImageUrl: String,
    @SerializedName("id") val id: Int,
    @SerializedName("imageUri") val imageUri: String,
    @SerializedName("imageUrlTop917") val imageUrlTop917: String,
    @SerializedName("name") val name: String,
    @SerializedName("smallImageUri") val smallImageUri: String?
)
