/*
 * Holds eight Boolean flags that Gson reads and writes under short JSON keys.
 */
package app.constraint

import com.google.gson.annotations.SerializedName

/**
 * Gson uses the SerializedName keys, not the Kotlin property names, so renaming a property leaves
 * the JSON unchanged; note that the key premiumDLOnly fills isPremiumDownloadEnable.
 */
data class ConstraintRulesResponseDTO(@SerializedName("freemiumPL") val isFreemiumPlayEnable: Boolean,
                                      @SerializedName("freemiumCache") val isFreemiumCacheEnable: Boolean,
                                      @SerializedName("freemiumDL") val isFreemiumDownloadEnable: Boolean,
                                      @SerializedName("premiumPL") val isPremiumPlayEnable: Boolean,
                                      @SerializedName("premiumCache") val isPremiumCacheEnable: Boolean,
                                      @SerializedName("premiumDLOnly") val isPremiumDownloadEnable: Boolean,
                                      @SerializedName("filezmetaVerified") val isFilezMetaVerified: Boolean,
                                      @SerializedName("rejectedByPossessor") val isRejectedByPossessor: Boolean)
