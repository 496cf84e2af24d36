package ur;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message from the speech server, in the format MessageFactory writes: its type, its id (-1
 * when it has none) and its payload.
 */
public final class IncomingMessage {

    private static final Gson gson = new Gson();

    private final String type;
    private final int id;
    private final JSONObject json;

    private IncomingMessage(String type, int id, JSONObject json) {
        this.type = type;
        this.id = id;
        this.json = json;
    }

    public static IncomingMessage parse(String text) throws JSONException {
        final JSONObject json = new JSONObject(text);
        return new IncomingMessage(json.getString("type"), json.optInt("id", -1), json);
    }

    public String getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /**
     * The payload read into the given class; throws when the message has no payload object.
     */
    public <T> T getPayload(Class<T> payloadClass) throws JSONException {
        return gson.fromJson(json.getJSONObject("payload").toString(), payloadClass);
    }
}
