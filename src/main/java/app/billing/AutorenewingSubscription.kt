/*
 * Gson data model that maps the JSON keys "id" and "on" to a subscription id and an on flag.
 */
package app.billing

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AutorenewingSubscription(

        @Expose
        @SerializedName("id")
        val id : String,

        @Expose
        @SerializedName("on")
        val on : Boolean
)
