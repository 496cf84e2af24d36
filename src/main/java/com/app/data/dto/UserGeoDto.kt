package com.app.data.dto

import app.billing2.UserGeo
import com.google.gson.annotations.Expose as Exposed
import com.google.gson.annotations.SerializedName

data class UserGeoDto(
    @Exposed @SerializedName("state") val state: String,
    @Exposed @SerializedName("country") val country: String,
    @Exposed @SerializedName("ip") val ip: String,
) {
    /**
     * Arguments are positional (state, country, ip) and must match UserGeo's parameter order.
     */
    fun toUserGeo(): UserGeo = UserGeo(
        state,
        country,
        ip
    )
}
