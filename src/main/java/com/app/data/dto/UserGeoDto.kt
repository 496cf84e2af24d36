/*
 * Gson model of a user's state, country and IP, each marked Expose; toUserGeo passes them in that
 * order to UserGeo.
 */
package com.app.data.dto

import app.billing2.UserGeo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserGeoDto(
    @Expose @SerializedName("state") val state: String,
    @Expose @SerializedName("country") val country: String,
    @Expose @SerializedName("ip") val ip: String,
) {
    fun toUserGeo(): UserGeo = UserGeo(
        state,
        country,
        ip
    )
}
