package s8

import com.app.inappmsg.network.InAppMessageActionDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import inappmessage.InAppMessageAction
import o6.InAppMessage
import java.util.Properties

/**
 * The options the server sent, as loaded by [r8.RemoteConfig].
 */
class RemoteSettings(private val properties: Properties) {

    fun getString(name: String): String? = properties.getProperty(name)

    fun getBoolean(name: String): Boolean = properties.getProperty(name)?.toBoolean() ?: false

    /**
     * The message in the "inAppMessage" option, a JSON object with "text" and an optional "action";
     * null when the option is missing or malformed.
     */
    fun getInAppMessage(): InAppMessage? {
        val json = properties.getProperty("inAppMessage") ?: return null
        return try {
            GsonBuilder()
                .registerTypeAdapter(InAppMessageAction::class.java, InAppMessageActionDeserializer())
                .create()
                .fromJson(json, InAppMessage::class.java)
                ?.takeIf { it.text != null }
        } catch (e: JsonParseException) {
            null
        }
    }
}
