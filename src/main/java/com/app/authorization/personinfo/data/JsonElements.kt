package com.app.authorization.personinfo.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * The member [name], or null when it is missing (kept as Gson's platform type, so callers choose
 * whether it is required).
 */
internal fun JsonObject.p(name: String) = get(name)

/**
 * The element as a boolean; a missing or JSON null element is false.
 */
internal fun JsonElement?.c(): Boolean = this != null && !isJsonNull && asBoolean
